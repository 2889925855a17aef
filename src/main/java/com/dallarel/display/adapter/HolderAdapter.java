/*
 * Adapter in which every position uses one generator fixed at construction, so all rows share one
 * layout and holder class; subclasses only implement bindHolder.
 */
package com.dallarel.display.adapter;

import android.content.Context;

import com.dallarel.display.viewholder.IGenerator;
import com.dallarel.display.viewholder.IViewHolder;

public abstract class HolderAdapter<T, U extends IViewHolder> extends GeneratorAdapter<T,U> {

    private IGenerator<? extends U> generator;
    
    public HolderAdapter(Context context, IGenerator<? extends U> generator) {
        super(context);
        this.generator = generator;
    }

    @Override
    public IGenerator<? extends U> getGenerator(int position) {
        return generator;
    }

    
}
