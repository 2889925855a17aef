package com.dallarel.app.module;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import com.dallarel.app.DallarelApplication;
import com.dallarel.app.data.banner.SplashBanners;
import com.dallarel.app.data.banner.SplashJson;
import com.dallarel.app.model.GetGlobalConfigModel;
import com.dallarel.app.model.GetServerTimeModel;
import com.dallarel.app.model.GetSplashBannerModel;
import com.dallarel.app.model.search.GetDefaultSearchRecordModel;
import com.dallarel.app.troadon.MainActivity;
import com.dallarel.app.troadon.R;
import com.dallarel.config.ApiConfig;
import com.dallarel.util.image.ImageLoader;
import com.tornerex.lib.service.network.http.AbstractProxyId;
import com.tornerex.lib.service.network.http.IDataReceiver;
import com.tornerex.lib.service.network.http.RequestHandler;

/**
 * 启动页: the launcher. It starts locating (MainActivity stops it a while later), syncs the server
 * time, the global config (which MainActivity reads for its time-limited theme) and the default
 * search word (which the home search bar shows), shows the splash picture cached from the last
 * start while it fetches the current ones for the next start, and opens MainActivity once the four
 * requests have answered and the picture has had its time.
 */
public class SplashActivity extends Activity implements IDataReceiver {

	/** Shortest time on the splash, in ms, when no picture is cached. */
	static final int MIN_SHOW_MILLIS = 1000;

	private RequestHandler requestHandler;
	private GetSplashBannerModel bannerModel;
	private GetServerTimeModel serverTimeModel;
	private GetGlobalConfigModel globalConfigModel;
	private GetDefaultSearchRecordModel defaultSearchRecordModel;
	private Handler handler = new Handler();

	/** Requests not answered yet; MainActivity opens when this is 0 and the show time is over. */
	int pendingRequests = 4;
	boolean shownLongEnough = false;
	private boolean mainOpened = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		ImageView pictureView = (ImageView) findViewById(R.id.splash_sbg);
		DallarelApplication.getInstance().startMyLocationService();

		requestHandler = new RequestHandler(this);
		serverTimeModel = new GetServerTimeModel(requestHandler);
		globalConfigModel = new GetGlobalConfigModel(requestHandler);
		bannerModel = new GetSplashBannerModel(requestHandler);
		defaultSearchRecordModel = new GetDefaultSearchRecordModel(requestHandler);

		// The cached banners are read before the request replaces them.
		int showMillis = MIN_SHOW_MILLIS;
		SplashJson splash = firstSplash(bannerModel.getBanners());
		if (splash != null) {
			ImageLoader.displayImage(ApiConfig.getPicUrl(splash.getPicDomain(), splash.getPicUrl()), pictureView);
			showMillis = Math.max(showMillis, splash.getShowSeconds() * 1000);
		} else {
			findViewById(R.id.bottom_logo_container).setVisibility(View.VISIBLE);
		}

		serverTimeModel.requestServerTime();
		globalConfigModel.requestGlobalConfig();
		bannerModel.requestBanners();
		defaultSearchRecordModel.requestDefaultSearchRecord();

		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				shownLongEnough = true;
				openMainWhenReady();
			}
		}, showMillis);
	}

	static SplashJson firstSplash(SplashBanners banners) {
		if (banners == null || banners.getList() == null || banners.getList().isEmpty()) {
			return null;
		}
		return banners.getList().get(0);
	}

	private void onRequestDone() {
		pendingRequests--;
		if (pendingRequests == 0) {
			findViewById(R.id.splash_loading).setVisibility(View.GONE);
		}
		openMainWhenReady();
	}

	void openMainWhenReady() {
		if (mainOpened || pendingRequests > 0 || !shownLongEnough) {
			return;
		}
		mainOpened = true;
		startActivity(new Intent(this, MainActivity.class));
		finish();
	}

	@Override
	protected void onDestroy() {
		handler.removeCallbacksAndMessages(null);
		requestHandler.detach();
		super.onDestroy();
	}

	@Override
	public void onHandleData(AbstractProxyId pid) {
		onRequestDone();
	}

	/** A failed request does not hold up the start: the app goes on with what it has cached. */
	@Override
	public void onHandleErr(AbstractProxyId pid, int code, String errMsg) {
		onRequestDone();
	}

	@Override
	public void onPreHandleData(AbstractProxyId pid, int code, String errMsg) {
	}
}
