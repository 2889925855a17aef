package com.dallarel.app.module.album.view;

import android.view.View;
import android.view.ViewGroup;

import com.dallarel.app.data.Selectable;
import com.dallarel.app.data.Selectable.OnSelectedChangeListener;
import com.dallarel.app.module.album.AlbumHelper;
import com.dallarel.app.module.album.AlbumSection;
import com.dallarel.app.module.album.presenter.AlbumChoosePhotoPresenter;
import com.dallarel.app.module.album.viewholder.AlbumImageRowHolder;
import com.dallarel.app.module.album.viewholder.AlbumTitleRowHolder;
import com.dallarel.app.module.album.viewholder.BaseSectionHolder;
import com.dallarel.display.adapter.CommonAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片列表数据的Adapter。
 * 对外暴露按照分块来索引图片的functions，为了便于title section header吸顶之类的效果。
 * 对外暴露选中状态改变的消息监听。
 */
class AlbumChoosePhotoActivity$ListAdapter extends CommonAdapter<AlbumChoosePhotoActivity$RowItem> implements OnSelectedChangeListener<List<AlbumHelper.AlbumFile>>, BaseSectionHolder.OnItemClickListener {



    /** 所属的Activity */
    final AlbumChoosePhotoActivity activity;

    AlbumChoosePhotoActivity$ListAdapter(AlbumChoosePhotoActivity activity) {
        this.activity = activity;
    }

    /**
     * Flattens sections into rows: one title row, then one row per group of up to 3 images.
     * Example: sections of 7 and 2 images give rows T0, [0,3), [3,6), [6,7), T4, [0,2). The number
     * after each T is the title row's own position.
     */
    public void buildRows(List<AlbumSection> sections) {
        List<AlbumChoosePhotoActivity$RowItem> rows = new ArrayList<AlbumChoosePhotoActivity$RowItem>();
        for (AlbumSection s : sections) {
            // Registers this adapter on every section so a selection change refreshes the list.
            s.setOnSelectedChangeListener(this); //增加数据响应
            int index = rows.size();
            // Title rows carry -1 bounds and must never have getItems called on them.
            rows.add(new AlbumChoosePhotoActivity$RowItem(-1, -1, s, 0, index));
            int size = s.getData().size();
            //每行最多3张图片
            for (int i=0; i < size; i+=3) {
                // The last row is clamped to size, so 7 images end with the range [6,7).
                int pos2 = i+3 < size ?i+3 : size;
                rows.add(new AlbumChoosePhotoActivity$RowItem(i,pos2, s, 1, index));
            }
        }
        setItems(rows);
    }

    public int getSectionIndex(int pos) {
        // Positions outside the list, including any position when the list is empty, return -1.
        // onScroll uses -1 to hide the sticky header.
        if (pos < 0 || pos >= getCount()) return -1;
        return getItem(pos).getSectionIndex();
    }

    @Override
    public View getView(int arg0, View arg1, ViewGroup arg2) {
        AlbumChoosePhotoActivity$RowItem data = getItem(arg0);
        switch (getItemViewType(arg0)) {
            case 0: //标题行
                if (arg1 == null) {
                    AlbumTitleRowHolder h = new AlbumTitleRowHolder(null, arg2);
                    arg1 = h.getView();
                }
                ((AlbumTitleRowHolder) arg1.getTag()).bind(data.getSection(), data.getSection().getTitle());
                break;
            case 1: //图片行
                if (arg1 == null) {
                    AlbumImageRowHolder h = new AlbumImageRowHolder(null);
                    arg1 = h.getView();
                }
                AlbumImageRowHolder h2 = (AlbumImageRowHolder) arg1.getTag();
                h2.bind(data.getItems()); //必须数据先绑定再监听
                h2.setOnItemClickListener(this);
                break;
        }
        return arg1;
    }

    @Override
    public int getItemViewType(int arg0) {
        return getItem(arg0).viewType;
    }

    /**
     * Must cover every viewType value RowItem uses, 0 and 1.
     */
    @Override
    public int getViewTypeCount() { return 2; }

    @Override
    public void onItemClick(BaseSectionHolder h, Object data, int position) {
        ((AlbumChoosePhotoPresenter) activity.presenter).onItemClicked(data);
    }

    /**
     selectable监听
     */
    @Override
    public void onSelectedChanged(Selectable<? extends List<AlbumHelper.AlbumFile>> s, boolean selected) {
        //数据变更，重置
        activity.selectedIndex = -1; //重置
        // Selection state shown by the sticky header may have changed. Clearing selectedIndex
        // forces onScroll to rebind it.
        notifyDataSetChanged(); //数据模型点击改变改变状态的时候走这里。
    }
}
