package com.dallarel.app.module.community.presenter;

import com.dallarel.app.bean.community.PicObj;

import java.util.List;

/**
 * Actions the order edit view calls back into the presenter with.
 */
public interface CommunityOrderEditPresenter$MyUiCallBack {

	public abstract void updatePicList(List<PicObj> newPicList);

	public abstract void showPicList();

	public abstract void saveItem();

}
