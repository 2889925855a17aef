package com.dallarel.app.module.journey.view;

import android.view.View;

import com.dallarel.app.bean.journeyplan.JourneyPlanItem;
import com.dallarel.app.module.journey.presenter.JourneyManagePresenter;
import com.tornerex.lib.framework.mvp.view.MvpView;

import java.util.List;

/**
 * Screen operations that JourneyManagePresenter drives. setCallBack is called once from bindView.
 * showPlanList and updatePlanList receive the list returned by the model's getItems().
 */
public interface IJourneyManageView extends MvpView {

	/**
	 * 初始化页面的回调函数
	 * @param callBack
	 */
	public void setCallBack(JourneyManagePresenter.MyJourneyManageUiCallBack callBack);

	/**
	 * 显示魔力假期列表
	 * @param planItems 所有魔力假期
	 * @param isLoading 是否在加载中
	 */
	public void showPlanList(List<JourneyPlanItem> planItems, boolean isLoading);

	/**
	 * 更新魔力假期列表
	 * @param items 所有魔力假期
	 */
	public void updatePlanList(List<JourneyPlanItem> items);

	/**
	 * 显示空状态
	 */
	public void showEmptyState();

	/**
	 * 隐藏加载的界面
	 */
	public void hideLoading();

	/**
	 * 隐藏进度条
	 */
	public void hideProgress();

	/**
	 * 处理点击
	 * @param v 点击的View
	 */
	public void handleViewClick(View v);

	/**
	 * 显示删除确认界面
	 * @param planId 要删除的魔力假期ID
	 */
	public void showDeleteConfirm(long planId);

	/**
	 * 打开详情页
	 * @param item 要打开的魔力假期
	 */
	public void openPlanDetail(JourneyPlanItem item);

}
