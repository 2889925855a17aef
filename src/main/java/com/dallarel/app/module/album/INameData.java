/*
 * Marker interface with no members; AlbumSection implements it.
 */
package com.dallarel.app.module.album;

public interface INameData {

}
