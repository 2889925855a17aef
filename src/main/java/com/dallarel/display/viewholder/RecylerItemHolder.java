/*
 * Base holder wrapping one root view given at construction. Its shortcuts send view lookup,
 * context, resources, tag reads, visibility, clicks and padding to that root.
 */
package com.dallarel.display.viewholder;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;

import com.dallarel.display.Display;

public abstract class RecylerItemHolder implements IViewHolder{
    private View root;

    /**
     * Generator.newInstance calls this one-View constructor reflectively.
     */
    protected RecylerItemHolder(View root) {
        this.root = root;
    }


    public View findViewById(int id) {
        return root.findViewById(id);
    }

    public Context getContext() {
        return root.getContext();
    }

    public Resources getResources() {
        return root.getResources();
    }

    /**
     * A new lookup from the root's context on each call.
     */
    public LayoutInflater getInflater(){
        return LayoutInflater.from(getContext());
    }

    @Override
    public View getView(){
        return root;
    }

    public Object getTag(){
        return root.getTag();
    }

    public void setVisibility(final int visibility) {
        setVisibility(visibility, false);
    }

    /**
     * An animated change goes through Display's posted 400 ms fade and takes effect later on the
     * UI queue. An unanimated change applies at once.
     */
    public void setVisibility(final int visibility, boolean enableAnim) {
        if (enableAnim){
            Display.setVisibilityFade(root, visibility);
        } else {
            root.setVisibility(visibility);
        }
    }

    public void setOnClickListener(View.OnClickListener l){
        root.setOnClickListener(l);
    }

    public void setPadding(int left, int top, int right, int bottom){
        root.setPadding(left, top, right, bottom);
    }
}
