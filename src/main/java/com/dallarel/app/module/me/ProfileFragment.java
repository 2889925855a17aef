package com.dallarel.app.module.me;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dallarel.app.R;
import com.dallarel.app.bean.profile.ProfilePageData;
import com.dallarel.app.model.profile.ProfileModel;
import com.dallarel.app.module.me.order.OrderListActivity;
import com.dallarel.app.module.webview.TUrlActionHandler;
import com.dallarel.app.response.GetUserNotificationResponse;
import com.dallarel.app.troadon.MainActivity;
import com.dallarel.config.AccountConfig;
import com.dallarel.config.AppConfig;
import com.tornerex.lib.service.network.http.AbstractProxyId;
import com.tornerex.lib.service.network.http.IDataReceiver;
import com.tornerex.lib.service.network.http.RequestHandler;
import com.tornerex.lib.util.GsonUtil;

/**
 * The profile tab: the user's name or the log-in entry, the order counts, and the groups of the
 * profile page, first from the stored page (or its built-in default), then from the server.
 * MainActivity drives the badge and the counts through setMessageDotVisible, onNotificationLoaded and
 * reload; its view, when made, takes the counts MainActivity already holds.
 */
public class ProfileFragment extends Fragment implements IDataReceiver, View.OnClickListener,
		ProfileAdapter.onProfileItemClicked {

	private View rootView;
	private TextView nameView;
	private View loginView;
	private View ordersView;
	private TextView[] orderCounts = new TextView[3];
	private View messageDot;
	private ProfileAdapter adapter;
	private ProfileModel profileModel;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_profile, container, false);
			nameView = (TextView) rootView.findViewById(R.id.user_name);
			loginView = rootView.findViewById(R.id.profile_login);
			ordersView = rootView.findViewById(R.id.profile_header_bottom_layout_ll);
			int[] items = {R.id.profile_one_three_item_1, R.id.profile_one_three_item_2, R.id.profile_one_three_item_3};
			for (int i = 0; i < items.length; i++) {
				View item = rootView.findViewById(items[i]);
				orderCounts[i] = (TextView) item.findViewById(R.id.count);
				item.setOnClickListener(this);
			}
			messageDot = rootView.findViewById(R.id.notification);
			loginView.setOnClickListener(this);
			adapter = new ProfileAdapter();
			adapter.setItemClickListener(this);
			((ListView) rootView.findViewById(R.id.profile_common_list)).setAdapter(adapter);
			profileModel = new ProfileModel(new RequestHandler(this));
			reload();
		}
		// the counts may have come before this tab was first shown: take those MainActivity holds
		((MainActivity) getActivity()).updateProfileNotification();
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}

	/**
	 * Shows the page for the current log-in state and asks the server for it.
	 */
	public void reload() {
		boolean loggedIn = AccountConfig.isLoggedIn();
		loginView.setVisibility(loggedIn ? View.GONE : View.VISIBLE);
		ordersView.setVisibility(loggedIn ? View.VISIBLE : View.GONE);
		nameView.setText(loggedIn ? AccountConfig.getUser().getNickname() : "");
		showPage(GsonUtil.fromJson(loggedIn ? AppConfig.getProfilePageDataLogin() : AppConfig.getProfilePageDataUnlogin(),
				ProfilePageData.class));
		// logged out too: ProfileModel keeps the page without a user as the logged-out one
		profileModel.requestProfile();
		if (!loggedIn) {
			setMessageDotVisible(false);
		}
	}

	private void showPage(ProfilePageData page) {
		// A page without groups keeps the groups shown before.
		if (page != null && page.getNavList() != null) {
			adapter.setBlocks(page.getNavList());
		}
	}

	/** Shows or hides the dot for unread messages. */
	public void setMessageDotVisible(boolean show) {
		if (messageDot != null) {
			messageDot.setVisibility(show ? View.VISIBLE : View.GONE);
		}
	}

	/** Shows the counts of orders waiting to be paid, used and commented. */
	public void onNotificationLoaded(GetUserNotificationResponse response) {
		if (rootView == null || response == null) {
			return;
		}
		int[] counts = {response.getToPay(), response.getToUse(), response.getToComment()};
		for (int i = 0; i < counts.length; i++) {
			orderCounts[i].setText(String.valueOf(counts[i]));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.profile_login:
			TUrlActionHandler.invokeLogin(getActivity());
			break;
		case R.id.profile_one_three_item_1:
			// OrderListActivity's orderStatus: 2 waiting to be paid, 1 to be used, 3 to be commented
			openOrders(2);
			break;
		case R.id.profile_one_three_item_2:
			openOrders(1);
			break;
		case R.id.profile_one_three_item_3:
			openOrders(3);
			break;
		default:
			break;
		}
	}

	private void openOrders(int orderStatus) {
		Intent intent = new Intent(getActivity(), OrderListActivity.class);
		intent.putExtra("orderStatus", orderStatus);
		startActivity(intent);
	}

	@Override
	public void onProfileItemClick(int type, String h5Url, String title) {
		if (!TextUtils.isEmpty(h5Url)) {
			TUrlActionHandler.handleUrl(getActivity(), h5Url, title, null, -1);
		}
	}

	@Override
	public void onHandleData(AbstractProxyId pid) {
		showPage(profileModel.getProfileData());
	}

	@Override
	public void onHandleErr(AbstractProxyId pid, int code, String errMsg) {
	}

	@Override
	public void onPreHandleData(AbstractProxyId pid, int code, String errMsg) {
	}
}
