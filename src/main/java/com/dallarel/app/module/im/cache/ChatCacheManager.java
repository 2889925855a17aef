/*
 * Holds the shared ChatDiskCache instance and returns it as an IChatCache.
 */
package com.dallarel.app.module.im.cache;

public class ChatCacheManager {
    private IChatCache cache;
    
    public ChatCacheManager() {
        this.cache = ChatDiskCache.getInstance();
    }
    
    public IChatCache getCache() {
        return cache;
    }
    
}
