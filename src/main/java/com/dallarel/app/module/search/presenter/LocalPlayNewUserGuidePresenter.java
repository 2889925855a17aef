/*
 * Presenter for LocalPlayNewUserGuideFragment; showGuide has the attached view bind its views, so
 * a view must be attached before it is called.
 */
package com.dallarel.app.module.search.presenter;

import com.dallarel.app.module.search.view.LocalPlayNewUserGuideFragment;
import com.tornerex.lib.framework.mvp.presenter.MvpBasePresenter;

public class LocalPlayNewUserGuidePresenter extends MvpBasePresenter<LocalPlayNewUserGuideFragment> {

	public void showGuide(){
		getView().bindViews();
	}
}
