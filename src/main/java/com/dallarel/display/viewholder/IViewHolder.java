package com.dallarel.display.viewholder;

import android.view.View;

/**
 * Minimal holder contract: expose the root view that is wrapped.
 */
public interface IViewHolder {
    View getView();
}
