/*
 * Base RecyclerView holder giving subclasses shortcuts to the item view, its Context and its click
 * listener.
 */
package com.dallarel.app.module.im.viewholder;

import android.content.Context;
import android.support.annotation.IdRes;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class BaseRecyclerViewHolder<T> extends RecyclerView.ViewHolder {

	public BaseRecyclerViewHolder(View itemView) {
		super(itemView);
	}

	public Context getContext() {
		return itemView.getContext();
	}

	public void setItemClickListener(View.OnClickListener listener) {
		itemView.setOnClickListener(listener);
	}

	protected void bindViews() {
	}

	/**
	 * The method's own T shadows the class parameter and the cast is unchecked, so a wrong target
	 * type fails only where the result is used.
	 */
	protected <T extends View> T findView(@IdRes int viewId) {
		return (T) itemView.findViewById(viewId);
	}

	public View getItemView() {
		return itemView;
	}

}
