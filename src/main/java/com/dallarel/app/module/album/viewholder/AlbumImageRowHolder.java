/*
 * Lays out one grid row of three AlbumImageCellHolders, taken from the row view's first three
 * children, and binds up to three album items to them. The constructor inflates the row layout
 * when no view is given and sizes the cells from the screen width. Each cell click goes to the
 * section's item-click listener along with the cell's index within the row, 0 to 2.
 */
package com.dallarel.app.module.album.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.dallarel.app.R;
import com.dallarel.app.DallarelApplication;
import com.dallarel.app.data.Selectable;
import com.dallarel.app.module.album.AlbumHelper.AlbumFile;
import com.tornerex.lib.util.device.DeviceConfig;

import java.util.List;

public class AlbumImageRowHolder extends BaseSectionHolder {

    public AlbumImageRowHolder(View root) {
        this.root = root;
        if (this.root == null) {
            this.root = LayoutInflater.from(DallarelApplication.getInstance().getApplicationContext())
                    .inflate(R.layout.album_image_row, null);
        }
        container = (LinearLayout) this.root;
        cells = new AlbumImageCellHolder[3];
        for (int i = 0; i < 3; i++) {
            cells[i] = new AlbumImageCellHolder(container.getChildAt(i));
            cells[i].getView().setOnClickListener(cellClickListener);
        }
        flush = false;
        containerWidth = DeviceConfig.getScreenWidth();
        layoutCells();
        this.root.setTag(this);
    }

    private void layoutCells() {
        int margin = this.getResources().getDimensionPixelSize(R.dimen.page_mid_padding);
        // Example: a 1080 px screen with no padding and a 16 px margin, not flush, gives (1080 -
        // 6*16) / 3 = 328 px per square cell. Integer division drops any remainder.
        int containerWidth = this.containerWidth - container.getPaddingLeft() - container.getPaddingRight();
        LinearLayout.LayoutParams lp1 = (LinearLayout.LayoutParams) cells[0].getView().getLayoutParams();
        lp1.leftMargin = flush ? 0 : margin;
        LinearLayout.LayoutParams lp3 = (LinearLayout.LayoutParams) cells[2].getView().getLayoutParams();
        lp3.rightMargin = flush ? 0 : margin;
        this.cellSize = (containerWidth - (flush ? 4 : 6) * margin) / 3;

        for (int i = 0; i < cells.length; i++) {
            cells[i].setSize(cellSize);
        }

    }

    private void bindCells(Selectable<AlbumFile>[] data) {
        int size = data == null ? 0 : data.length;
        for (int i = 0; i < 3; ++i) {
            // Slots past the end of the data, or every slot when the input is null, get null. Such
            // a cell goes invisible but keeps its space, so the remaining cells stay in their
            // columns.
            Selectable<AlbumFile> item = i < size ? data[i] : null;
            cells[i].setSize(cellSize);
            cells[i].setVisibility(item == null ? View.INVISIBLE : View.VISIBLE);
            cells[i].bind(item);
            cells[i].setPosition(i);
        }
    }

    public void bind(List<Selectable<AlbumFile>> data) {
        bindCells(data == null ? null : data.toArray(new Selectable[data.size()]));
    }

    private AlbumImageCellHolder[] cells;

    private LinearLayout container;

    // 是否占满
    private boolean flush;

    private int cellSize;

    private int containerWidth;

    private View.OnClickListener cellClickListener =  new View.OnClickListener()  {
        @Override
        public void onClick(View v) {
            // The tag is the cell holder because the cell's constructor set it.
            AlbumImageCellHolder holder = (AlbumImageCellHolder) v.getTag();
            notifyItemClick(holder.getSelectable(), holder.getPosition());
        }
    };

}
