/*
 * Holds one square image cell in the album grid, which shows either an AlbumFile thumbnail or a
 * camera placeholder, plus a check icon and a selection mask. bind takes a Selectable wrapper and
 * keeps it. Tapping the check icon flips that same wrapper's selected flag and redraws the icon
 * and mask, so the view and the model stay in step without a rebind. setPosition and getSelectable
 * let an owner, such as a row holder, report which cell was tapped.
 */
package com.dallarel.app.module.album.viewholder;

import android.view.View;
import android.widget.ImageView;

import com.dallarel.app.R;
import com.dallarel.app.data.Selectable;
import com.dallarel.app.module.album.AlbumHelper.AlbumFile;
import com.dallarel.app.module.album.AlbumHelper.CameraFile;
import com.dallarel.display.viewholder.ViewHolder;
import com.dallarel.util.image.ImageLoader;

public class AlbumImageCellHolder extends ViewHolder {

    protected AlbumImageCellHolder(View root) {
        super(root);
        // checkIcon and image are set by field initializers, which run right after super(root)
        // returns, so both are already assigned here.
        checkIcon.setOnClickListener(clickListener);
        cameraBadge = (ImageView) findViewById(R.id.image_badge);
        selectMask = findViewById(R.id.select_mark);

        root.setTag(this);
    }

    public void setSize(int width) {
        root.getLayoutParams().height = width;
        root.getLayoutParams().width = width;
        image.getLayoutParams().height = width;
        image.getLayoutParams().width = width;
    }

    public void bind(Selectable<AlbumFile> data) {
        if (data != null) {
            checkIcon.setVisibility(data.isSelectable() ? View.VISIBLE : View.INVISIBLE);
            selectMask.setVisibility(data.isSelectable() && data.isSelected() ? View.VISIBLE : View.INVISIBLE);
            checkIcon.setImageResource(data.isSelected() ? R.drawable.ic_album_image_checked
                    : R.drawable.ic_album_image_unchecked);
            // Reloading only when a different wrapper arrives avoids clearing and refetching the
            // thumbnail each time the same item is rebound just to refresh its check state.
            if (this.selectable != data) {
                image.setImageBitmap(null);
                if (data.getData() instanceof CameraFile) {
                    image.setImageResource(R.color.album_camera_cell_bg);
                    cameraBadge.setVisibility(View.VISIBLE);
                    image.setVisibility(View.GONE);
                } else {
                    cameraBadge.setVisibility(View.GONE);
                    image.setVisibility(View.VISIBLE);
                    ImageLoader.displayImage(data.getData().getThumbUrl(), image);
                }
            }
        }
        // This is stored even when null, so a cell bound with null drops its item and the click
        // listener then does nothing.
        this.selectable = data;
    }
    
    public void setPosition(int position) {
        this.position = position;
    }
    
    public int getPosition() {
        return position;
    }
    
    
    public Selectable<AlbumFile> getSelectable() {
        return selectable;
    }

    private View selectMask;

    Selectable<AlbumFile> selectable;

    private int position;

    ImageView checkIcon = (ImageView) findViewById(R.id.check);

    private ImageView cameraBadge;

    private ImageView image = (ImageView) findViewById(R.id.avatar);

    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (selectable != null) {
                selectable.setSelected(!selectable.isSelected());
                selectMask.setVisibility(selectable.isSelectable() && selectable.isSelected() ? View.VISIBLE
                            : View.INVISIBLE);
                checkIcon.setImageResource(selectable.isSelected() ? R.drawable.ic_album_image_checked
                        : R.drawable.ic_album_image_unchecked);
            }
        }
    };

}
