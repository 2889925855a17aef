/*
 * Holder that sends view lookup, context, resources, tag, visibility, clicks and padding to its
 * root view, like RecylerItemHolder. Here root is a protected field subclasses may assign, and
 * there is a public no-argument constructor.
 */
package com.dallarel.display.viewholder;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;

import com.dallarel.display.Display;

/*
 * A holder for data organization
 */
public abstract class ViewHolder implements IViewHolder{
    protected View root;

    /**
     * Leaves root null, so every delegating method throws until a subclass assigns root. Generator
     * uses only the View constructor.
     */
    public ViewHolder() {
    }
    
    @Override
    public View getView(){
        return root;
    }
    /**
     * Generator.newInstance looks up this one-View constructor reflectively.
     */
    protected ViewHolder(View root) {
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

    public LayoutInflater getInflater(){
        return LayoutInflater.from(getContext());
    }

    /**
     * Replaces only the plain tag. The holder map lives under a separate keyed tag and is
     * unaffected.
     */
    public void setTag(Object tag){
        root.setTag(tag);
    }

    public Object getTag(){
        return root.getTag();
    }

    public void setVisibility(final int visibility) {
        setVisibility(visibility, false);
    }

    /**
     * The fade path is posted, so getVisibility reports the old value until the posted fade runs.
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
