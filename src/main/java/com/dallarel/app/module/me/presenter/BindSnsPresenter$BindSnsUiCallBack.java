package com.dallarel.app.module.me.presenter;

import com.dallarel.app.bean.profile.SnsItem;
import com.dallarel.app.model.account.SnsHandleModel;
import com.dallarel.app.module.me.view.BindSnsActivity$OnSnsItemClickedListener;
import com.dallarel.util.ToastUtil;
import com.dallarel.util.platform.IPlatformLogin;
import com.dallarel.util.platform.LogInUserIdBean;
import com.dallarel.util.platform.PlatForm;

/**
 * Handles the item clicks and the login results for BindSnsPresenter. It writes the presenter's
 * package-private fields directly.
 */
public class BindSnsPresenter$BindSnsUiCallBack implements BindSnsActivity$OnSnsItemClickedListener,
	IPlatformLogin {
	final BindSnsPresenter presenter;

	public BindSnsPresenter$BindSnsUiCallBack(BindSnsPresenter presenter) {
		this.presenter = presenter;
	}

	@Override
	public void onItemBind(SnsItem snsItem) {
		if (!presenter.isViewAttached()) {
			return;
		}
		// 进入新流程，重置微信FLAG
		presenter.wxLoginPending = false;
		// 平台id：1 微博，4 QQ，7 微信
		int snsId = Integer.parseInt(snsItem.getPlatformId());
		switch (snsId) {
        case 7:
            this.presenter.snsModel.unbindPlatform(String.valueOf(7));
            break;
        case 4:
            this.presenter.snsModel.unbindPlatform(String.valueOf(4));
            break;
        case 1:
            this.presenter.snsModel.unbindPlatform(String.valueOf(1));
            break;
		default:
			break;
		}

	}

	@Override
	public void onItemUnbind(SnsItem snsItem) {
		// 进入新流程，重置微信FLAG
		presenter.wxLoginPending = false;
		if (!presenter.isViewAttached()) {
			return;
		}
		int snsId = Integer.parseInt(snsItem.getPlatformId());
		switch (snsId) {
        case 1:
            presenter.weibo.login();
            break;
        case 7:
            // 进入tencentwx登录流程，设置微信FLAG为true
            presenter.wxLoginPending = true;
            presenter.wx.login();
            break;
        case 4:
            presenter.qq.login();
            break;

		default:
			break;
		}

	}

	@Override
	public void onLoginStart(PlatForm platform) {
	}

	@Override
	public void onLoginSuccess(PlatForm platform, LogInUserIdBean bean) {
		if (!presenter.isViewAttached()) {
			return;
		}

		// snsModel stays null if initBinding never ran with a view attached. In that case a model
		// is built here on the presenter's handler.
		if(presenter.snsModel==null){
			presenter.snsModel = new SnsHandleModel(presenter.requestHandler);
		}
		
		// Maps each platform back to the same ids used by the item clicks: Weibo 1, WeChat 7, QQ
		// 4.
		switch (platform) {
	      case PLAT_FROM_WEIBO:
            this.presenter.snsModel.bindPlatform(String.valueOf(1), bean);
            break;
          case PLAT_FROM_WX:
              presenter.snsModel.bindPlatform(String.valueOf(7), bean);
              break;
          
          case PLAT_FROM_QQ:
              this.presenter.snsModel.bindPlatform(String.valueOf(4), bean);
              break;

          default:
              break;
		}
	}

	@Override
	public void onLoginCancel(PlatForm platform, String msg) {
		if (presenter.isViewAttached()) {
			ToastUtil.showAppToast(msg);
		}
	}

	@Override
	public void onLoginError(PlatForm platform, String msg) {
		if (presenter.isViewAttached()) {
			ToastUtil.showAppToast(msg);
		}
	}
}
