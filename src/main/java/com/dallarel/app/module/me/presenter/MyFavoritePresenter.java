/*
 * Keeps the selected favorites tab index and routes tab, edit and action events from
 * MyFavoriteActivity back to that activity. The index starts at 0 and changes only in selectTab,
 * which also updates the tabs and page; refreshFavorites and onActionClick reuse the stored index.
 */
package com.dallarel.app.module.me.presenter;

import com.dallarel.app.module.me.view.MyFavoriteActivity;
import com.dallarel.app.module.me.view.MyFavoriteActivity.Callback;
import com.dallarel.framework.presenter.TornerexMvpBasePresenter;

public class MyFavoritePresenter extends TornerexMvpBasePresenter<MyFavoriteActivity> implements Callback {
	private int filterType = 0;

	@Override
	public void attachView(MyFavoriteActivity view) {
		super.attachView(view);
	}

	public void refreshFavorites() {
		MyFavoriteActivity view = getView();
		if (view != null)
			view.updateTabs(filterType);
	}

	@Override
	public void selectTab(int tabIndex) {
		filterType = tabIndex;
		MyFavoriteActivity view = getView();
		if (view != null) {
			view.updateTabs(tabIndex);
			view.selectPage(tabIndex);
		}
	}

	@Override
	public void onEditClick() {
		MyFavoriteActivity view = getView();
		if (view != null) {
			// The edit click is handled as a back press on the activity.
			view.onBackPressed();
		}
	}

	@Override
	public void onActionClick() {
		MyFavoriteActivity view = getView();
		if (view != null) {
			view.exitEditOfPage(filterType);
		}
	}
}
