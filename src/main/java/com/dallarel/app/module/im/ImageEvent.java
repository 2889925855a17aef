/*
 * Carries an image URL and whether it is already in the local cache; both are set only by the
 * constructor, and toString prints them.
 */
package com.dallarel.app.module.im;

/**
 *
 * 图片缓存Event
 *
 */
public class ImageEvent {

    private String url;
    private boolean isLocal; // 是否已在本地缓存中

    public ImageEvent(String url, boolean isLocal) {
        this.url = url;
        this.isLocal = isLocal;
    }

    public String getUrl() {
        return url;
    }

    public boolean isLocal() {
        return isLocal;
    }

    @Override
    public String toString() {
        return "ImageEvent{" +
                "url='" + url + '\'' +
                ", isLocal=" + isLocal +
                '}';
    }
}
