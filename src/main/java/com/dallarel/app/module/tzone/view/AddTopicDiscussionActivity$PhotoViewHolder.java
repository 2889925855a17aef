package com.dallarel.app.module.tzone.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dallarel.app.R;
import com.dallarel.app.bean.community.PicObj;
import com.dallarel.util.image.ImageLoader;

import java.util.ArrayList;

/**
 * Lays out the chosen photos plus a trailing add tile in rows of five inside the container.
 */
class AddTopicDiscussionActivity$PhotoViewHolder {
    final AddTopicDiscussionActivity activity;
    int rowWidth;
    int itemSize;
    int itemGap;
    ViewGroup container;

    public AddTopicDiscussionActivity$PhotoViewHolder(AddTopicDiscussionActivity activity, ViewGroup container) {
        this.activity = activity;
        rowWidth = 0;
        itemSize = 0;
        itemGap = 0;
        this.container = container;
    }

    /**
     * Make all photos attached and resize them.
     */
    public void showPics(ArrayList<PicObj> pics) {
        container.removeAllViews();
        // Changes pics: the add tile is appended. With 9 photos the list reaches 10, the tile is
        // dropped and the grid counts as full, so at most 9 tiles show.
        activity.addAddPlaceholder(pics);
        boolean isFull = false;
        if (pics.size() == 10) {
            pics.remove(pics.size() - 1);
            isFull = true;
        }

        // Sizes are cached once nonzero. The width comes from emptyPhotoLayout, so this only gives
        // a real size after layout.
        if (rowWidth == 0) {
            rowWidth = activity.emptyPhotoLayout.getWidth() - activity.emptyPhotoLayout.getPaddingLeft() - activity.emptyPhotoLayout.getPaddingRight();
        }
        if (itemGap == 0) {
            itemGap = (int) container.getResources().getDimensionPixelSize(R.dimen.adddiscussion_photo_gap);
        }
        if (itemSize == 0) {
            // Five tiles and four gaps per row: a width of 1000 with a gap of 10 gives (1000 - 40)
            // / 5 = 192.
            itemSize = (int) (Float.valueOf(rowWidth - 4 * itemGap) / 5);
        }

        int photoCount = pics.size();
        // A single entry is only the add tile, so the empty layout is shown instead.
        boolean isEmpty = photoCount <= 1;

        toggleGrid(!isEmpty);

        // Ceiling division: 6 entries need 2 rows.
        int rowCount = photoCount % 5 == 0 ? photoCount / 5 : photoCount / 5 + 1;
        int maxIndex = photoCount - 1;

        for (int i = 0; i < rowCount; i++) {
            LinearLayout horizontal = (LinearLayout) LayoutInflater.from(container.getContext()).inflate(R.layout.addpublish_linear, null, false);
            // Added before reading its layout params, since inflating with a null parent leaves it
            // without any.
            container.addView(horizontal);
            if (i == 0) {} else {
                LinearLayout.LayoutParams layoutParams = (android.widget.LinearLayout.LayoutParams) horizontal.getLayoutParams();
                layoutParams.topMargin = itemGap;
                horizontal.setLayoutParams(layoutParams);
            }
            // The row layout must hold five ImageView children.
            for (int j = 0; j < 5; j++) {
                int pos = i * 5 + j;
                if (pos <= maxIndex) {
                    ImageView view = (ImageView) horizontal.getChildAt(j);
                    view.setVisibility(View.VISIBLE);

                    LinearLayout.LayoutParams layoutParams = (android.widget.LinearLayout.LayoutParams) view.getLayoutParams();
                    layoutParams.width = itemSize;
                    layoutParams.height = itemSize;

                    view.setLayoutParams(layoutParams);

                    final int index = pos;
                    // The last tile adds photos unless the grid is full. The other tiles open the
                    // gallery at their index, which matches selectedPics because the add tile is
                    // always last.
                    if (pos == maxIndex && isFull == false) {
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                activity.launchPhotoPicker(activity.selectedPics, 9);
                            }
                        });
                    } else {
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                activity.openGallery(activity.selectedPics, index);
                            }
                        });
                    }
                    ImageLoader.displayImage(pics.get(pos).getPicUrl(), view);
                } else {
                    break;
                }
            }
        }
    }
    
    /**
     * Keeps productView directly below whichever block is visible.
     */
    private void toggleGrid(boolean visible) {
        if (visible) {
            activity.photoLayout.setVisibility(View.VISIBLE);
            activity.emptyPhotoLayout.setVisibility(View.GONE);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) activity.productView.getLayoutParams();
            layoutParams.addRule(RelativeLayout.BELOW, R.id.addpublish_linear0);
            activity.productView.setLayoutParams(layoutParams);
        } else {
            activity.photoLayout.setVisibility(View.GONE);
            activity.emptyPhotoLayout.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) activity.productView.getLayoutParams();
            layoutParams.addRule(RelativeLayout.BELOW, R.id.addpublish_relative0);
            activity.productView.setLayoutParams(layoutParams);
        }
    }
}
