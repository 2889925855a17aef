/*
 * Drives a screen that lists social accounts and binds or unbinds them. initBinding must run first
 * while a view is attached: it gives the view the shared BindSnsUiCallBack, creates the
 * RequestHandler and SnsHandleModel, requests the item list and builds the three platform clients
 * with that same callback as their login listener. Item clicks from the view go to
 * BindSnsUiCallBack, which either sends an unbind request or starts a platform login, and a
 * successful login then sends a bind request. Network replies come back through onHandleData and
 * onHandleErr, which redraw the list or report the error.
 */
package com.dallarel.app.module.me.presenter;

import android.content.Intent;

import com.dallarel.app.DallarelApplication;
import com.dallarel.app.R;
import com.dallarel.app.bean.profile.SnsItem;
import com.dallarel.app.model.account.SnsHandleModel;
import com.dallarel.app.module.me.view.BindSnsActivity.OnSnsItemClickedListener;
import com.dallarel.app.module.me.view.IbindSnsView;
import com.dallarel.framework.presenter.TornerexMvpBasePresenter;
import com.dallarel.util.ToastUtil;
import com.dallarel.util.platform.IPlatformLogin;
import com.dallarel.util.platform.LogInUserIdBean;
import com.dallarel.util.platform.PlatForm;
import com.dallarel.util.platform.qq.TencentQQ;
import com.dallarel.util.platform.sina.SinaWeibo;
import com.dallarel.util.platform.wx.TencentWX;
import com.tornerex.lib.service.network.http.AbstractProxyId;
import com.tornerex.lib.service.network.http.IDataReceiver;
import com.tornerex.lib.service.network.http.RequestHandler;

public class BindSnsPresenter extends TornerexMvpBasePresenter<IbindSnsView> implements IDataReceiver {
	/**
	 * One instance is both the view's item listener and the login listener of all three platform
	 * clients, so every click and login result reaches this presenter.
	 */
	BindSnsUiCallBack uiCallBack = new BindSnsUiCallBack(this);
	SnsHandleModel snsModel;
	
	protected SinaWeibo weibo;
	protected TencentQQ qq;
	protected TencentWX wx;
	
	// 是否正在进行微信登录流程的识别变量
	boolean wxLoginPending = false;
	
	/**
	 * Created lazily in initBinding and reused on later calls; it routes replies back to this
	 * presenter's IDataReceiver methods.
	 */
	RequestHandler requestHandler; 
	
	public void initBinding() {
		if (isViewAttached()) {
			getView().setUiCallBack(uiCallBack);
			getView().refreshSnsList();
			
			// The handler survives repeated initBinding calls, but the model below is replaced by
			// a new one each time.
			if (requestHandler == null) {
				requestHandler = new RequestHandler(this); 
			}
			
			snsModel = new SnsHandleModel(this.requestHandler);
			snsModel.requestItems();

			getView().showLoading();
			
			// The clients are built from the host activity, so they need an attached view; they
			// stay null until this runs, which is why cancelWxLogin and handleActivityResult check
			// them.
			weibo = new SinaWeibo(getView().getHostActivity());
			qq = new TencentQQ(getView().getHostActivity());
			wx = new TencentWX(getView().getHostActivity());
			
			wx.setLoginListener(uiCallBack);
			qq.setLoginListener(uiCallBack);
			weibo.setLoginListener(uiCallBack);
		}
	}
	
	@Override
	public void onHandleData(AbstractProxyId proxyId) {
		if (isViewAttached()) {
			// 11026 only redraws the list; 11027 to 11029 add the bind-success toast and 11030 to
			// 11032 the unbind-success toast. Each handled id redraws from snsModel's current
			// items and hides loading, and any other id is ignored.
			switch (proxyId.getValue()) {
			case 11026:
				getView().showSnsList(snsModel.getItems());
				getView().hideLoading();
				break;
			case 11027:
	        case 11028:
	        case 11029:
	        	ToastUtil.showAppToastRes(R.string.bind_sns_success);
		        getView().showSnsList(snsModel.getItems());
		        getView().hideLoading();
	            break;
	        case 11030:
		    case 11031:
		    case 11032:
		    	ToastUtil.showAppToastRes(R.string.unbind_sns_success);
		    	getView().showSnsList(snsModel.getItems());
		    	getView().hideLoading();
		    	break;
			default:
				break;
			}
		}
	}

	@Override
	public void onHandleErr(AbstractProxyId proxyId, int source, String error) {
		if (isViewAttached()) {
			// Source 2002 shows the error screen with a network-error icon and text without
			// calling hideLoading; any other source hides loading and toasts the code with the
			// message.
			switch (source) {
			case 2002:
				getView().showError(R.drawable.v120_loading_icon_error_network, DallarelApplication.getInstance().getApplicationContext().getResources().getString(R.string.v21_net_work_error));
				break;
			default:
				getView().hideLoading();
				ToastUtil.showAppToastWithCode(source, error);
				break;
			}
		}
	}

	@Override
	public void onPreHandleData(AbstractProxyId proxyId, int source, String json) {
	}

	/**
	 * Only the Weibo client receives the result. Returns true when it did not consume it,
	 * including when initBinding has not run yet, and false when it did.
	 */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		boolean handled = false;
		if (weibo != null) {
			handled = weibo.handleActivityResult(requestCode, resultCode, data);
		}
		return !handled;
	}

	public void cancelWxLogin() {
		if (!isViewAttached()) {
			return;
		}
		// Acts only while a WeChat login started from onItemUnbind is still marked pending, then
		// asks the WeChat client to check its auth status.
		if (wxLoginPending && wx != null) {
			wx.checkAuthStatus();
		}
	}

	/**
	 * Static nested class holding an explicit presenter reference; it reads and writes the
	 * presenter's package-level fields directly.
	 */
	public static class BindSnsUiCallBack implements OnSnsItemClickedListener,
		IPlatformLogin {
		final BindSnsPresenter presenter;

		public BindSnsUiCallBack(BindSnsPresenter presenter) {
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
			// Sends an unbind request carrying the same id the case matched; unknown ids do
			// nothing. A non-numeric platform id makes parseInt throw NumberFormatException.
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
			// Starts the platform's login rather than a request; the bind request follows in
			// onLoginSuccess. Only the WeChat path sets wxLoginPending, so cancelWxLogin reacts to
			// that login alone.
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

			// snsModel is normally set by initBinding; this fallback builds one from the
			// presenter's requestHandler so the bind can still be sent.
			if(presenter.snsModel==null){
				presenter.snsModel = new SnsHandleModel(presenter.requestHandler);
			}
		
			// Maps the platform enum back to the ids used in onItemBind: Weibo to 1, WeChat to 7,
			// QQ to 4.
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
			// Cancel and error both only toast the platform's message while a view is attached;
			// the list and loading state stay as they were.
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
}
