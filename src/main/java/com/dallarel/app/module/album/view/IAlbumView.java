/*
 * Calls a presenter can make on the album screen to supply folders and sections, show or hide
 * loading, close the folder list, launch the camera, and finish with or without a result.
 */
package com.dallarel.app.module.album.view;

import android.content.Intent;
import android.net.Uri;

import com.dallarel.app.module.album.AlbumHelper;
import com.dallarel.app.module.album.AlbumSection;
import com.tornerex.lib.framework.mvp.view.MvpView;

import java.util.List;

public interface IAlbumView extends MvpView {

    public void setDirs(List<AlbumHelper.AlbumFileList> dirs);
    public void setSections(List<AlbumSection> sections);

    public void hideDirList();

    public void showLoading();
    public void hideLoading();

    public void startCamera(Uri dest);

    public void finishWithResult(Intent data);

    public void finishView();

    /**
     * 通知媒体库有新数据了。
     */
    void notifyMediaScanned(Uri toAdd);
}
