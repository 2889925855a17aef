/*
 * Base holder that lets a section row report item clicks to one optional listener. notifyItemClick
 * passes this holder, the item and its position, and does nothing when no listener is set.
 */
package com.dallarel.app.module.album.viewholder;

import com.dallarel.display.viewholder.ViewHolder;

public class BaseSectionHolder extends ViewHolder {

    private OnItemClickListener itemClickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    protected void notifyItemClick(Object data, int position) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(this, data, position);
        }
    }

    public interface OnItemClickListener {
        public void onItemClick(BaseSectionHolder holder, Object data, int position);
    }
}
