package com.dallarel.app.module.journey.presenter;

import android.view.View;

import com.dallarel.app.bean.journeyplan.JourneyPlanItem;
import com.dallarel.app.module.journey.JourneyPlanListAdapter;
import com.dallarel.app.module.journey.view.IJourneyManageView;
import com.dallarel.app.widget.TornerexDragableListView;

/**
 * One object serves as every listener the screen needs: clicks, delete taps, item taps and pull or
 * more events from the list. Each event goes either to the presenter's models or back to the view.
 */
public class JourneyManagePresenter$MyJourneyManageUiCallBack implements
		View.OnClickListener, JourneyPlanListAdapter.OnDeleteClickListener,
		JourneyPlanListAdapter.OnItemClickedListener, TornerexDragableListView.DragableListViewCallBack {

	final JourneyManagePresenter presenter;

	public JourneyManagePresenter$MyJourneyManageUiCallBack(
			JourneyManagePresenter journeyManagePresenter) {
		presenter = journeyManagePresenter;
	}

	@Override
	public void onRefresh() {
		// Reads the field directly, so bindView must already have created planListModel.
		this.presenter.planListModel.requestItems();
	}

	@Override
	public void onRequestMore() {
		this.presenter.planListModel.onStop();
	}

	
	@Override
	public void onClick(View v) {
		// Once the view has detached, view calls are skipped.
		if (this.presenter.isViewAttached()) {
			((IJourneyManageView) this.presenter.getView()).handleViewClick(v);
		}
	}

	@Override
	public void onDeleteClick(long planId) {
		if (this.presenter.isViewAttached()) {
			((IJourneyManageView) this.presenter.getView()).showDeleteConfirm(planId);
		}
		
	}

	@Override
	public void onItemClicked(JourneyPlanItem item) {
		if(this.presenter.isViewAttached()) {
			((IJourneyManageView) this.presenter.getView()).openPlanDetail(item);
		}
	}

	public void reloadPlans() {
		this.presenter.getPlanListModel().requestItems();
	}

	public void deletePlan(long planId) {
		this.presenter.getDeleteJourneyModel().requestDeleteJourney(planId);
	}

}
