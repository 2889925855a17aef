package com.tornerex.app.imageloader.listener;

import android.view.View;

/**
 * progressInfo counts toward progressRange, so 40 of 100 means 40% loaded.
 */
public interface TornerexImageLoadingProgressListener {

    /** 加载过程
     * @param progressInfo 当前进度
     * @param progressRange 加载完成总进度
     */
    public void onLoadingProgress(
            String action,
            View hostView,
            int progressInfo,
            int progressRange);
}
