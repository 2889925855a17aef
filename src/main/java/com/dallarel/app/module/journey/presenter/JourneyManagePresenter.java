/*
 * Connects the journey-plan management screen to two network models: one loads the plan list and
 * one deletes a plan. When a view is attached, bindView creates both models on a single shared
 * RequestHandler that reports back to this presenter. It then gives the view a
 * MyJourneyManageUiCallBack, which turns list gestures, clicks and delete requests into model
 * calls or view calls. Results come back to onHandleData keyed by the proxy id value. A list load
 * either shows the list or the empty state. A finished delete removes the matching item locally,
 * updates the view and requests the list again.
 */
package com.dallarel.app.module.journey.presenter;

import android.view.View;

import com.dallarel.app.bean.journeyplan.JourneyPlanItem;
import com.dallarel.app.model.journey.DeleteJourneyModel;
import com.dallarel.app.model.journey.JourneyPlanListModel;
import com.dallarel.app.module.journey.JourneyPlanListAdapter;
import com.dallarel.app.module.journey.view.IJourneyManageView;
import com.dallarel.app.proxy.JourneyProxyId;
import com.dallarel.app.widget.TornerexDragableListView;
import com.dallarel.framework.presenter.TornerexMvpBasePresenter;
import com.tornerex.lib.service.network.http.AbstractProxyId;
import com.tornerex.lib.service.network.http.IDataReceiver;
import com.tornerex.lib.service.network.http.RequestHandler;

public class JourneyManagePresenter extends TornerexMvpBasePresenter<IJourneyManageView>
		implements IDataReceiver {

	/**
	 * Created together with the presenter and holding a reference back to it, so each presenter
	 * has one callback, which bindView hands to the view.
	 */
	private MyJourneyManageUiCallBack uiCallBack = new MyJourneyManageUiCallBack(this);
	
	/**
	 * While no view is attached this does nothing: the models are not created and the view never
	 * receives the callback.
	 */
	public void bindView() {
		if (isViewAttached()) {
			getPlanListModel();
			getDeleteJourneyModel();
			getView().setCallBack(uiCallBack);
		}
	}
	
	/**
	 * Shared by both models and created by whichever getter runs first, so both models report to
	 * this presenter through the same handler.
	 */
	private RequestHandler requestHandler;
	
	/**
	 * Package-visible so the nested callback can reach it directly; it stays null until
	 * getPlanListModel runs.
	 */
	JourneyPlanListModel planListModel;
	final JourneyPlanListModel getPlanListModel() {
		if (requestHandler == null) {
			requestHandler = new RequestHandler(this);
		}
		if (planListModel == null) {
			planListModel = new JourneyPlanListModel(requestHandler);
		}
		return planListModel;
	}
	
	private DeleteJourneyModel deleteJourneyModel;
	final DeleteJourneyModel getDeleteJourneyModel() {
		if (requestHandler == null) {
			requestHandler = new RequestHandler(this);
		}
		if (deleteJourneyModel == null) {
			deleteJourneyModel = new DeleteJourneyModel(requestHandler);
		}
		return deleteJourneyModel;
	}
	
	@Override
	public void onPreHandleData(AbstractProxyId id, int code, String msg) {
		
	}

	@Override
	public void onHandleData(AbstractProxyId id) {
		// Results that arrive after the view has detached are dropped, including the local list
		// update for a finished delete.
		if (isViewAttached()) {
			// 去掉加载的进度条
			getView().hideProgress();

			// Dispatches on the numeric id of the finished request; for any id other than the two
			// cases below, only the progress is hidden.
			switch (id.getValue()) {
			case 23001:
				if (planListModel.getItemsCopy().size() > 0) {
					getView().showPlanList(planListModel.getItems(), planListModel.isLoading());
				} else {
					getView().showEmptyState();
				}
				break;
				
			case 23012:
				// 删除游记完成
				long journeyId = ((JourneyProxyId) id).getJourneyId();
				int count = planListModel.getItems().size();
				// Removes only the first item whose id matches. Breaking right after remove also
				// stops the loop, whose bound is fixed, from reading past the shortened list.
				// Example: ids 5, 7, 9 and journeyId 7 remove index 1, leaving 5, 9. If nothing
				// matches, the list is unchanged.
				for (int i = 0; i < count; i++) {
					if (planListModel.getItems().get(i).getId() == journeyId) {
						planListModel.getItems().remove(i);
						break;
					}
				}

				// 如果当前列表为空
				if (planListModel.getItems().size() == 0) {
					getView().showEmptyState();
				} else {
					getView().updatePlanList(planListModel.getItems());
					getView().hideLoading();
				}
				
				planListModel.requestItems();
				planListModel.requestItems();

				break;
			}

		}

	}

	@Override
	public void onHandleErr(AbstractProxyId id, int code, String msg) {
		
	}

	/**
	 * A static nested class with an explicit presenter reference. It implements the list view's
	 * refresh callback, the click listener and both adapter listeners, so one object can be given
	 * to the list view, the empty layout and the adapter.
	 */
	public static class MyJourneyManageUiCallBack implements
			View.OnClickListener, JourneyPlanListAdapter.OnDeleteClickListener,
			JourneyPlanListAdapter.OnItemClickedListener, TornerexDragableListView.DragableListViewCallBack {

		final JourneyManagePresenter presenter;

		public MyJourneyManageUiCallBack(
				JourneyManagePresenter journeyManagePresenter) {
			presenter = journeyManagePresenter;
		}

		@Override
		public void onRefresh() {
			// Reads the field directly, so the model must already exist, for example through
			// bindView.
			this.presenter.planListModel.requestItems();
		}

		@Override
		public void onRequestMore() {
			this.presenter.planListModel.onStop();
		}


		@Override
		public void onClick(View v) {
			if (this.presenter.isViewAttached()) {
				this.presenter.getView().handleViewClick(v);
			}
		}

		@Override
		public void onDeleteClick(long planId) {
			if (this.presenter.isViewAttached()) {
				this.presenter.getView().showDeleteConfirm(planId);
			}

		}

		@Override
		public void onItemClicked(JourneyPlanItem item) {
			if(this.presenter.isViewAttached()) {
				this.presenter.getView().openPlanDetail(item);
			}
		}

		/**
		 * Goes through the getter, so unlike onRefresh it works even before the model exists.
		 */
		public void reloadPlans() {
			this.presenter.getPlanListModel().requestItems();
		}

		/**
		 * The result returns through the shared RequestHandler to this presenter's onHandleData.
		 */
		public void deletePlan(long planId) {
			this.presenter.getDeleteJourneyModel().requestDeleteJourney(planId);
		}

	}
}
