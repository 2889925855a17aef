package com.dallarel.app.module.me.view;

import com.dallarel.app.bean.profile.SnsItem;

/**
 * Row actions called from the adapter's click handler. item is the tapped row.
 */
public interface BindSnsActivity$OnSnsItemClickedListener{
	public void onItemBind(SnsItem item);
	public void onItemUnbind(SnsItem item);
}
