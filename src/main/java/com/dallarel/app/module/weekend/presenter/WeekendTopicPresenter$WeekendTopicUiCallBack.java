package com.dallarel.app.module.weekend.presenter;

import android.view.View;

import com.dallarel.app.widget.CommonNavBar;
import com.dallarel.app.widget.TornerexDragableListView;

/**
 * Forwards list and nav bar events to the presenter. Each handler does nothing once the view has
 * detached.
 */
public class WeekendTopicPresenter$WeekendTopicUiCallBack implements CommonNavBar.NavBarClickListener, TornerexDragableListView.DragableListViewCallBack {
    final WeekendTopicPresenter presenter;

    public WeekendTopicPresenter$WeekendTopicUiCallBack(WeekendTopicPresenter presenter) {
        super();
        this.presenter = presenter;
    }

    @Override
    public void onRefresh() {
        if(this.presenter.isViewAttached()) {
            // Reads the presenter's model field directly, so this relies on loadData having
            // created it first.
            this.presenter.model.requestItems();
        }
    }

    @Override
    public void onRequestMore() {
        if(this.presenter.isViewAttached()) {
            this.presenter.model.onStop();
        }
    }

    @Override
    public void onTitleClick(View v) {
    }

    @Override
    public void onLeftButtonClick(View v) {
        // The left nav button behaves as back.
        if(this.presenter.isViewAttached()) {
            this.presenter.getView().onBackClick();
        }
    }

    @Override
    public void onRightButtonClick(View v) {
    }
}
