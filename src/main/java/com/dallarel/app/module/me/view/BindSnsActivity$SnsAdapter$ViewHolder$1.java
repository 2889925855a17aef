package com.dallarel.app.module.me.view;

import android.view.View;

import com.dallarel.app.R;
import com.dallarel.app.bean.profile.SnsItem;
import com.dallarel.util.ToastUtil;

class BindSnsActivity$SnsAdapter$ViewHolder$1 implements View.OnClickListener {
	final BindSnsActivity$SnsAdapter$ViewHolder holder;
	final SnsItem item;

	BindSnsActivity$SnsAdapter$ViewHolder$1(BindSnsActivity$SnsAdapter$ViewHolder holder, SnsItem item) {
		this.holder = holder;
		this.item = item;
	}

	@Override
	public void onClick(View view) {
		// With bindStatus 1 the action needs canUnbind 1, and any other status needs canBind 1.
		// Otherwise a toast explains the refusal.
		if(item.getBindStatus()==1){
			if(item.getCanUnbind()==1){
				if(holder.adapter.itemClickListener!=null){
					holder.adapter.itemClickListener.onItemBind(item);
				}
			}else{
				ToastUtil.showAppToastRes(R.string.bind_unable_to_unbind);
			}
		}
		if(item.getBindStatus()!=1){
			if(item.getCanBind()==1){
				if(holder.adapter.itemClickListener!=null){
					holder.adapter.itemClickListener.onItemUnbind(item);
				}
			}else{
				ToastUtil.showAppToastRes(R.string.bind_unable_to_bind);
			}
		}
	}
}
