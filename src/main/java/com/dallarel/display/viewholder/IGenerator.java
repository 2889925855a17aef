/*
 * Adds generating a holder for an existing view, which is used for recycled rows.
 */
package com.dallarel.display.viewholder;

import android.view.View;

public interface IGenerator<T extends IViewHolder> extends IInflater<T> {
    public T generate(View view);
    @Override
    Class<T> getHolderClass();
}
