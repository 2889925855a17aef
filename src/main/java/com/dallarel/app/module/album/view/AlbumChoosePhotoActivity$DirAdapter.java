package com.dallarel.app.module.album.view;

import android.view.View;
import android.view.ViewGroup;

import com.dallarel.app.module.album.AlbumHelper;
import com.dallarel.app.module.album.presenter.AlbumChoosePhotoPresenter;
import com.dallarel.app.module.album.viewholder.AlbumDirCellHolder;
import com.dallarel.display.adapter.CommonAdapter;

/**
 相册文件夹列表的adapter。
 */
class AlbumChoosePhotoActivity$DirAdapter extends CommonAdapter<AlbumHelper.AlbumFileList> {

    /** 所属的Activity */
    final AlbumChoosePhotoActivity activity;



    AlbumChoosePhotoActivity$DirAdapter(AlbumChoosePhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public View getView(int arg0, View arg1, ViewGroup arg2) {
        AlbumHelper.AlbumFileList data = getItem(arg0);

        // The holder created here is used only to inflate the view. It is expected to store itself
        // as the view's tag, which is then read back for both new and recycled views.
        if (arg1 == null) {
            AlbumDirCellHolder h = new AlbumDirCellHolder();
            arg1 = h.createView(arg2);
        }
        AlbumDirCellHolder h = (AlbumDirCellHolder) arg1.getTag();
        // Compares by identity, so the current folder is highlighted only if the presenter returns
        // the same list instance it was given.
        h.bind(data, data == ((AlbumChoosePhotoPresenter) activity.presenter).getCurrentFiles());

        return arg1;
    }
}
