/*
 * Base for the plaza row holders. By default createView returns a blank View with no padding, and
 * bind and bindAt do nothing, so subclasses override whatever they use.
 */
package com.dallarel.app.module.plaza;

import android.content.Context;
import android.view.View;

import com.dallarel.app.DallarelApplication;
import com.dallarel.app.bean.IndexBlock;

public class ViewHolder {
    public Context context;

    public ViewHolder(Context mContext){
        this.context = mContext;
    }

    /**
     * Falls back to the application context when no context is given.
     */
    public ViewHolder(){
        this.context = DallarelApplication.getInstance().getApplicationContext();
    }

    public View createView(){
        // Delegates with zero padding, so a subclass that overrides only createPaddedView still
        // gets an inflated view here.
        return createPaddedView(0,0,0,0);
    }

    public View createPaddedView(int paddingLeft,int paddingTop,int paddingRight,int paddingBottom){
        return new View(context);
    }

    public void bind(IndexBlock indexBlock){
        return;
    }

    public void bindAt(IndexBlock indexBlock,int pos){
    }
}
