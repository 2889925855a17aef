/*
 * List adapter whose items each supply their own generator. Each distinct generator becomes one
 * view type, so recycled rows are handed back only to the generator that built them. setItems
 * assigns type indices in first-seen order. GeneratorAdapter.getView builds or reuses the holder.
 * bindHolder gives row holders their position and neighbours, then lets the data item receive its
 * holder.
 */
package com.dallarel.display.adapter;

import android.content.Context;

import com.dallarel.display.data.IDisplayData;
import com.dallarel.display.viewholder.IDisplayRow;
import com.dallarel.display.viewholder.IGenerator;
import com.dallarel.display.viewholder.IViewHolder;
import com.dallarel.display.viewholder.ViewHolder;

import java.util.HashMap;
import java.util.List;

public class DisplayHolderAdapter extends GeneratorAdapter<IDisplayData, IViewHolder>{
    
    /**
     * Entries are never removed, so indices stay stable across setItems calls and all of them
     * count toward 256. Generator keeps identity equality, so items share a type only if they
     * share one Generator instance.
     */
    private HashMap<IGenerator<? extends IViewHolder>, Integer> typeIndices = new HashMap<IGenerator<? extends IViewHolder>, Integer>();
    
    @Override
    public void setItems(List<? extends IDisplayData> objects) {
        if (objects != null){
            for (IDisplayData d : objects){
                // e.g. items with generators A, B, A get types 0, 1, 0.
                if (!typeIndices.containsKey(d.getGenerator())){
                    typeIndices.put(d.getGenerator(), typeIndices.size());
                }
            }
        }
        // The limit equals getViewTypeCount, since ListView requires every type index to be below
        // that count.
        if (typeIndices.size() > 256){
            throw new RuntimeException("Holder type count is over limit: " +typeIndices.size() + " of 256");
        }
        super.setItems(objects);
    }

    @Override
    public final int getViewTypeCount() {
        // Fixed rather than derived from the map, because ListView reads the count when the
        // adapter is set, while new generators can arrive with later setItems calls.
        return 256;
    }

    @Override
    public final int getItemViewType(int position) {
        // Unboxing throws if setItems never saw this item's generator.
        return typeIndices.get(getItem(position).getGenerator());
    }
    
    @Override
    public final IGenerator<? extends ViewHolder> getGenerator(int position) {
        return getItem(position).getGenerator();
    }
    
    
    @Override
    protected void bindHolder(IViewHolder holder, IDisplayData data, int position) {
        // Neighbours are null at the list ends, e.g. position 0 gets null for prevData.
        if (holder instanceof IDisplayRow){
            ((IDisplayRow)holder).setDataPosition(position);
            ((IDisplayRow)holder).setDataConsistent(position - 1 >= 0 ? getItem(position - 1) : null, 
                    position + 1 < getCount() ? getItem(position + 1) : null);
        }
        bindHolderData(holder, data);
    }
    
    private <E extends ViewHolder> void bindHolderData(IViewHolder holder, IDisplayData<E> data){
        // Looks up the holder of the data's own generator class in the row view's tag map,
        // creating it if absent, and hands it to the data item.
        data.setHolder(data.getGenerator().generate(holder.getView()));
    }

    protected DisplayHolderAdapter(Context context) {
        super(context);
    }
    
    
}
