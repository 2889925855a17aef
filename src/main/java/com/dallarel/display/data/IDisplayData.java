package com.dallarel.display.data;

import com.dallarel.display.viewholder.IGenerator;
import com.dallarel.display.viewholder.IViewHolder;

/**
 * The generator returned here also sets the row's view type in DisplayHolderAdapter, so items
 * sharing a generator share recycled views.
 */
public interface IDisplayData<T extends IViewHolder> {
    /* Get the generator that can generate an according IViewHolder to bind this data.*/
    IGenerator<? extends T> getGenerator();
    /* Called by adapter with the holder generated for this data.*/
    void setHolder(T holder);
}
