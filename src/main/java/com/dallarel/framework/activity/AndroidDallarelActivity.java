package com.dallarel.framework.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.dallarel.app.data.ClickReferData;
import com.dallarel.app.troadon.R;
import com.dallarel.app.widget.CommonNavBar;
import com.dallarel.app.widget.TRoadonNavBar;
import com.dallarel.util.TEventActionUtil;
import com.dallarel.util.ToastUtil;
import com.dallarel.util.UmengUtil;
import com.tornerex.lib.framework.TornerexActivity;
import com.tornerex.lib.service.network.http.AbstractProxyId;
import com.tornerex.lib.service.network.http.IDataReceiver;
import com.tornerex.lib.service.network.http.RequestHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the app's screens. Models send their replies through reqHandler to onHandleData and
 * onHandleErrMsg (which shows the error); the navigation bar's buttons call onLeftButtonClicked
 * (back) and onRightButtonClicked; the refer data and the "from" extra of the starting intent are
 * read for the screen's own requests.
 */
public abstract class AndroidDallarelActivity extends TornerexActivity implements IDataReceiver {

	public interface MyOnTouchListener {
		boolean onTouch(MotionEvent ev);
	}

	public RequestHandler reqHandler = new RequestHandler(this);
	protected TRoadonNavBar navbar;
	/** The referrer that opened this screen, from ModuleFactory's extras; null without one. */
	public ClickReferData mReferData;
	/** The "from" extra of the starting intent. */
	public String from;

	private final List<MyOnTouchListener> onTouchListeners = new ArrayList<MyOnTouchListener>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		if (intent != null) {
			from = intent.getStringExtra("from");
			if (intent.hasExtra(ClickReferData.REFER_CONSTANT)) {
				mReferData = new ClickReferData(intent.getIntExtra(ClickReferData.REFER_CONSTANT, ClickReferData.UNKOWN),
						intent.getStringExtra(ClickReferData.ID1_CONSTANT), intent.getStringExtra(ClickReferData.ID2_CONSTANT));
			}
		}
	}

	/**
	 * After the subclass has set up its views: takes the bar with id navbar when the subclass has
	 * not set one, titles it with the module name, and routes its buttons here.
	 */
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		if (navbar == null) {
			View view = findViewById(R.id.navbar);
			if (view instanceof TRoadonNavBar) {
				navbar = (TRoadonNavBar) view;
			}
		}
		if (navbar != null) {
			String title = getModuleName();
			if (title != null) {
				navbar.setTitle(title);
			}
			if (navbar.getNavBarClickListener() == null) {
				navbar.setNavBarClickListener(new CommonNavBar.NavBarClickListener() {
					@Override
					public void onLeftButtonClick(View leftButton) {
						onLeftButtonClicked();
					}

					@Override
					public void onRightButtonClick(View rightButton) {
						onRightButtonClicked();
					}

					@Override
					public void onTitleClick(View title) {
					}
				});
			}
		}
	}

	@Override
	protected void onDestroy() {
		reqHandler.detach();
		int rootId = getRootIdForClean();
		if (rootId != 0) {
			unbindDrawables(findViewById(rootId));
		}
		super.onDestroy();
	}

	/** Drops the drawables' callbacks below the view, so the finished screen's bitmaps can go. */
	private static void unbindDrawables(View view) {
		if (view == null) {
			return;
		}
		Drawable background = view.getBackground();
		if (background != null) {
			background.setCallback(null);
		}
		if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				unbindDrawables(group.getChildAt(i));
			}
		}
	}

	/** The id of the view whose drawables are released when the screen is destroyed; 0 for none. */
	protected abstract int getRootIdForClean();

	/** The screen's title for the navigation bar; null keeps the bar's own. */
	protected String getModuleName() {
		return null;
	}

	protected void onLeftButtonClicked() {
		onNavUp();
	}

	protected void onRightButtonClicked() {
	}

	/** Leaves the screen by the bar's back button. */
	protected void onNavUp() {
		finish();
	}

	public void registerMyOnTouchListener(MyOnTouchListener listener) {
		onTouchListeners.add(listener);
	}

	public void unregisterMyOnTouchListener(MyOnTouchListener listener) {
		onTouchListeners.remove(listener);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		for (MyOnTouchListener listener : onTouchListeners) {
			listener.onTouch(ev);
		}
		return super.dispatchTouchEvent(ev);
	}

	public String getFrom() {
		return from;
	}

	public void showCommonToast(int resId) {
		ToastUtil.showToastRes(this, resId);
	}

	public void showCommonToast(String message) {
		ToastUtil.showToast(this, message);
	}

	protected void umengStat(String eventName) {
		UmengUtil.trackEvent(this, eventName);
	}

	/** The session is over: opens the log-in screen. */
	public void invokeLoginWhenTokenInvalid() {
		TEventActionUtil.invokeLogin(this);
	}

	@Override
	public void onHandleData(AbstractProxyId pid) {
		onHandleData(pid.getValue());
	}

	@Override
	public void onHandleErr(AbstractProxyId pid, int code, String errMsg) {
		onHandleErrMsg(pid.getValue(), code, errMsg);
	}

	/** A reply served from the offline copy: its code is reported like an error. */
	@Override
	public void onPreHandleData(AbstractProxyId pid, int code, String errMsg) {
		onHandleErr(pid, code, errMsg);
	}

	/** A model's reply has arrived; apiId names the request. */
	public void onHandleData(int apiId) {
	}

	/** A model's request failed; shows the error while the screen is up. */
	public void onHandleErrMsg(int apiId, int code, String errMsg) {
		if (!isFinishing()) {
			ToastUtil.showToastWithCode(this, code, errMsg);
		}
	}
}
