/*
 * Contract for a cache that saves INPUT and loads OUTPUT by a string key.
 */
package com.dallarel.app.module.im.cache;

public interface IChatCache <OUTPUT,INPUT>{
   boolean save(String key,INPUT input);
    OUTPUT load(String key);
}
