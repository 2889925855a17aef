/*
 * Wraps a list as one selectable group whose own flag means every selectable child is selected. It
 * listens to each child, forwards each child toggle to the shared Selector and reverts the child
 * if the Selector refuses. Setting the group's flag pushes the same state to its children through
 * the Selector, stopping when the Selector is full. Non-selectable children count as selected.
 */
package com.dallarel.app.module.album;

import com.dallarel.app.data.Selectable;
import com.dallarel.app.data.Selectable.OnSelectedChangeListener;
import com.dallarel.app.data.Selector;

import java.util.List;

/**
 * 可分组、可选择
 */
public class BaseSelectableSection<U> extends Selectable<List<U>> implements OnSelectedChangeListener<U>{
    
    private Selector<U> selector;
    private List<Selectable<U>> selectables;
    
    public BaseSelectableSection(List<U> without, Selector<U> selector){
        super(without);
        this.selector = selector;
        selectables = Selectable.selectableList(without);
        boolean allSelected = true;
        for(Selectable<U> ans : selectables){
            ans.setOnSelectedChangeListener(this);
            
            allSelected = allSelected && (!ans.isSelectable() || ans.isSelected());
        }
        // Calls the superclass directly so that building the group pushes nothing into the
        // Selector.
        super.setSelected(allSelected);
    }
    
    @Override
    public boolean isSelectable(){
        for(Selectable<U> ans : selectables){
            if(ans.isSelectable()){
                return true;
            }
        }
        return false;
    }

    @Override
    public void setSelected(boolean selected){
        int total = selectables.size();
        int changed = 0;
        for(int i = 0; i < total; i++){
            Selectable<U> ans = selectables.get(i);
            if(selected != ans.isSelected() && ans.isSelectable()){
                if(selector.setSelection(ans.getData(), selected)){
                    ans.setSelected(selected, null);
                    changed ++;
                }else{
                    // A refusal while selecting with a full Selector ends the loop; other refusals
                    // skip just that child.
                    if(selected && selector.isFull()){
                        break; // can't insert new ans
                    }
                }
            }else{
                // Children already in the target state, or not selectable, count as done.
                changed ++;
            }
        }
        if(changed != 0){
            super.setSelected(selected);
            // Example: selecting five unselected children when the Selector has room for two
            // leaves changed at 2, so the flag ends false.
            if(selected && changed < selectables.size()){ // not all select
                super.setSelected(!selected);
            }
        }
        
    }

    @Override
    public void onSelectedChanged(Selectable<? extends U> ans, boolean selected){
        if(!selector.setSelection(ans.getData(), selected)){ // selector rejected the change
            ans.setSelected(!selected, null);
        }else{
            boolean allSelected = selected;
            int total = selectables.size();
            // The scan begins from the new state, so any deselection makes the group false at
            // once, and a false child ends the loop early.
            for(int i = 0; allSelected && i < total; i++){
                allSelected &=  (!selectables.get(i).isSelectable() || selectables.get(i).isSelected());
            }
            super.setSelected(allSelected);
        }
    }
    
    public void addSelectable(Selectable<U> ans){
        // The previous all-selected state is read before the new child is added, then combined
        // with the child's state.
        boolean allSelected = !isSelectable() || isSelected();
        ans.setOnSelectedChangeListener(this);
        getData().add(ans.getData());
        selectables.add(ans);
        super.setSelected(allSelected && (!ans.isSelectable() || ans.isSelected()));
    }

    public List<Selectable<U>> getSelectables(){
        return selectables;
    }
}
