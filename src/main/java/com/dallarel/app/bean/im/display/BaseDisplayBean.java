/*
 * Gives display beans one inflation helper, so each subclass's createHolder needs only its own
 * layout ID and holder class.
 */
package com.dallarel.app.bean.im.display;

import android.support.annotation.LayoutRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dallarel.app.module.im.viewholder.BaseRecyclerViewHolder;

public abstract class BaseDisplayBean<VH extends BaseRecyclerViewHolder> implements DisplayBean<VH> {

	/**
	 * 加载布局资源文件并返回视图对象
	 * @param parent 父视图
	 * @param layoutId 布局资源ID
	 */
	protected View getView(ViewGroup parent, @LayoutRes int layoutId) {
		// Passing false leaves the new view detached, while parent still supplies its context and
		// layout params.
		return LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
	}
	
}
