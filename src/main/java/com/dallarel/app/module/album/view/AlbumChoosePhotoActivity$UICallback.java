package com.dallarel.app.module.album.view;

import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.dallarel.R;
import com.dallarel.app.module.album.AlbumSection;
import com.dallarel.app.module.album.presenter.AlbumChoosePhotoPresenter;
import com.tornerex.lib.util.imageloader.TornerexImageLoader;

class AlbumChoosePhotoActivity$UICallback implements View.OnClickListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener {

    /** 所属的Activity */
    final AlbumChoosePhotoActivity activity;

    AlbumChoosePhotoActivity$UICallback(AlbumChoosePhotoActivity activity) {
        this.activity = activity;
    }

    /**
     * Button click.

     @param v view */
    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.left_btn:
                activity.finishView();
                break;
            case R.id.right_btn:
                ((AlbumChoosePhotoPresenter) activity.presenter).confirmSelection();
                break;
        }
    }

    /**
     * 列表滚动的时候，保持停留在图片区域的正确的title位置。
     * @param view
     * @param firstVisibleItem
     * @param visibleItemCount
     * @param totalItemCount
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Row position of the title of the section that owns the first visible row.
        int index = activity.listAdapter.getSectionIndex(firstVisibleItem);
        activity.titleHolder.setVisibility(index >=0 ? View.VISIBLE : View.INVISIBLE);
        // Rebinds only when the section changes, not on every scroll pixel.
        if (index >= 0 && index != activity.selectedIndex) {
            activity.selectedIndex = index;
            AlbumSection section = activity.listAdapter.getItem(index).getSection();
            activity.titleHolder.bind(section, section.getTitle());
        }

        // Differs from selectedIndex only when the next row is the following section's title.
        int nextIndex = activity.listAdapter.getSectionIndex(firstVisibleItem + 1);
        if (nextIndex >= 0 && nextIndex != activity.selectedIndex) {
            //title item往上挤一下走
            final View touchedView = activity.photoList.getChildAt(nextIndex - firstVisibleItem);
            // Moves the header so its bottom meets the incoming title. Example: height 40 and
            // incoming top 25 give -15, a partial push-off. A top of 60 gives 20, which is clamped
            // to 0.
            activity.titleLayoutParams.topMargin = touchedView.getTop() - activity.titleLayoutParams.height;
            activity.titleLayoutParams.topMargin = activity.titleLayoutParams.topMargin > 0 ? 0 : activity.titleLayoutParams.topMargin;
        } else {
            activity.titleLayoutParams.topMargin = 0;
        }
        activity.titleHolder.getView().requestLayout();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case SCROLL_STATE_IDLE:
            case SCROLL_STATE_TOUCH_SCROLL:
                TornerexImageLoader.getInstance();
                TornerexImageLoader.getInstance().resume();
                break;
            // Image loading pauses during fling and resumes once the list is idle or being
            // dragged.
            case SCROLL_STATE_FLING:
                TornerexImageLoader.getInstance();
                TornerexImageLoader.getInstance().pause();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ((AlbumChoosePhotoPresenter) activity.presenter).onFolderSelected(activity.dirAdapter.getItem(position));
    }
} //class UICallback
