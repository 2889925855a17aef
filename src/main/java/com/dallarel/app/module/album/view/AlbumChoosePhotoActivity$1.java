package com.dallarel.app.module.album.view;

import android.view.View;

/**
 * Title-text click handler that toggles the folder list. The list's visibility is the only state
 * it checks.
 */
class AlbumChoosePhotoActivity$1 implements View.OnClickListener {

    /** 所属的Activity */
    final AlbumChoosePhotoActivity activity;

    AlbumChoosePhotoActivity$1(AlbumChoosePhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.dirList.getVisibility() == View.VISIBLE) {
            activity.hideDirList();
        } else {
            activity.showDirList();
        }

    }
}
