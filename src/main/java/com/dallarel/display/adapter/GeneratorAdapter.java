/*
 * Base adapter that builds each row through a generator chosen per position. With no convertView a
 * new layout is inflated; otherwise the generator finds or attaches its holder on the recycled
 * view. Subclasses then bind data in bindHolder and work with holders rather than raw views.
 */
package com.dallarel.display.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dallarel.display.viewholder.IGenerator;
import com.dallarel.display.viewholder.IViewHolder;

import java.util.WeakHashMap;

public abstract class GeneratorAdapter<T, U extends IViewHolder> extends CommonAdapter<T> {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Records the last position bound to each holder. Weak keys let an entry go once nothing else
     * references its holder.
     */
    private WeakHashMap<U, Integer> holderPositions = new WeakHashMap<U, Integer>();
    
    public GeneratorAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public LayoutInflater getInflater(){
        return inflater;
    }
    
    @SuppressWarnings("unchecked")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        IGenerator<? extends U> generator = getGenerator(position);
        U row = null;
        // Reusing convertView relies on getItemViewType, so that the recycled layout belongs to
        // this generator.
        if (convertView == null) {
            row = (U) generator.generate(inflater, parent);
        } else {
            row = (U) generator.generate(convertView);
        }
        holderPositions.put(row, position);
        bindHolder(row, getItem(position), position);
        // The returned root carries its holder in a view tag, so recycling this view later finds
        // the same holder.
        return row.getView();
    }
    
    public abstract IGenerator<? extends U> getGenerator(int position);
    
    protected abstract void bindHolder(U holder, T data, int position);
}
