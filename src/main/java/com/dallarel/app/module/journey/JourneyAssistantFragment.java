/*
 * Shows the logged-in user's journey plans in a swipeable list, or a prompt to log in or to create
 * a journey. handleData runs on first view creation and on every onResume; when logged in it asks
 * JourneyPlanListModel to refresh, and the reply for command 23001 reaches onHandleData(int),
 * which builds or updates the adapter or shows the empty layout. Deleting goes from OnDelete's
 * confirmation dialog through DeleteJourneyModel, and the 23012 case of
 * onHandleData(AbstractProxyId) removes the matching row locally. Failures for both commands
 * arrive in onHandleErrMsg, and the shared progress dialog is dismissed by whichever callback
 * comes first.
 */
package com.dallarel.app.module.journey;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dallarel.app.bean.journeyplan.JourneyPlanItem;
import com.dallarel.config.AccountConfig;
import com.dallarel.app.data.ClickReferData;
import com.dallarel.app.model.journey.DeleteJourneyModel;
import com.dallarel.app.model.journey.JourneyPlanListModel;
import com.dallarel.app.module.login.TLoginActivity;
import com.dallarel.app.proxy.JourneyProxyId;
import com.dallarel.app.troadon.R;
import com.dallarel.app.widget.TornerexDragableListView;
import com.dallarel.framework.BaseFragment;
import com.dallarel.util.ToastUtil;
import com.dallarel.util.UmengUtil;
import com.dallarel.widget.LoadingView;
import com.dallarel.widget.swipelayout.util.Attributes;
import com.tornerex.lib.service.network.http.AbstractProxyId;

public class JourneyAssistantFragment extends BaseFragment implements
		View.OnClickListener, JourneyPlanListAdapter.OnDeleteClickListener,
		JourneyPlanListAdapter.OnItemClickedListener {

	public static final String ARG_JOURNEY_LIST_DEST_ID = "JOURNEY_LIST_DEST_ID";

	private LoadingView loadingView;

	private JourneyPlanListModel model;

	private TextView status;

	private ProgressBar loading;

	/**
	 * Shown when a delete is confirmed; both response callbacks dismiss it if it exists.
	 */
	private ProgressDialog progress;

	private TornerexDragableListView listView;

	private JourneyPlanListAdapter adapter;

	private View rootView;
	private RelativeLayout centerLayout;
	private View btnAddJourneyPlan;
	private ImageView bgImg;
	private DeleteJourneyModel deleteModel;
	
	/**
	 * Built from the host activity's intent when a refer type extra is present; null when that
	 * extra is absent, in which case OnItemClicked sends 302 instead.
	 */
	private ClickReferData mReferData;

	@Override
	public View onCreateViewDelegate(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		// The root view is inflated, wired and loaded only once, then reused when the view is
		// recreated; later reloads come from onResume.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.journey_plan_tab_layout,
					container, false);

			initViews();

			handleData();
		}
		// A reused root can still be attached to the previous container, and Android throws when a
		// view that already has a parent is added again, so it is detached first.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
			return rootView;
		} else {
			return rootView;
		}
	}

	private void initViews() {
		centerLayout = (RelativeLayout) rootView.findViewById(R.id.center_item);
		status = (TextView) rootView.findViewById(R.id.status);
		loading = (ProgressBar) rootView.findViewById(R.id.loading_pb);
		loadingView = (LoadingView) rootView.findViewById(R.id.loading_view);
		btnAddJourneyPlan = rootView.findViewById(R.id.journey_add_btn);
		bgImg = (ImageView) rootView.findViewById(R.id.journey_assistant_bg);
		btnAddJourneyPlan.setOnClickListener(this);
		listView = (TornerexDragableListView) rootView
				.findViewById(R.id.list_main);
		// The model is created here, before handleData uses it, so initViews must run before
		// handleData.
		model = new JourneyPlanListModel(reqHandler);
		listView.initListView(model);
		listView.hideMoreView();
		loading.setVisibility(View.GONE);
		centerLayout.setOnClickListener(this);
		int type = getActivity().getIntent().getIntExtra(ClickReferData.REFER_CONSTANT, -1);
		String id1 = getActivity().getIntent().getStringExtra(ClickReferData.ID1_CONSTANT);
		String id2 = getActivity().getIntent().getStringExtra(ClickReferData.ID2_CONSTANT);
		// getIntExtra returns the -1 default when the extra is missing, which is the only case
		// that leaves mReferData null.
		if (type != -1) {
			mReferData = new ClickReferData(type, id1, id2);
		} else {
			mReferData = null;
		}
	}
	
	

	private void handleData() {
		loadingView.ok();
		// Logged-in users get a spinner and a list request; everyone else gets the login prompt
		// without any request.
		if (AccountConfig.isLoggedIn()) {
			status.setVisibility(View.GONE);
			loading.setVisibility(View.VISIBLE);
			model.refresh();
		} else {
			showUnloginLayout();
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// 1310 is the create-journey screen started from onClick; on RESULT_OK the Intent it
		// returns is launched as the next screen. The login request 1001 has no case here.
		case 1310:
			if (resultCode == Activity.RESULT_OK) {
				if (null != data) {
					startActivity(data);
				}
			}
			break;
		}
	}

	@Override
	public void onHandleData(int cmd) {
		switch (cmd) {
		// With at least one item, the blurred background and list replace the center prompt; the
		// adapter is created on the first load only, and later loads just pass it the model's
		// current source list. Zero items show the empty create-journey layout.
		case 23001:
			if (model.getUIData().size() > 0) {
				bgImg.setImageResource(R.drawable.journey_assistant_bg_blur);
				listView.setVisibility(View.VISIBLE);
				centerLayout.setVisibility(View.GONE);
				if (adapter == null) {
					adapter = new JourneyPlanListAdapter(getActivity(), model
							.getSrcData(), model);
					listView.setAdapter(adapter);
					adapter
							.setOnItemClickedListener(JourneyAssistantFragment.this);
				} else {
					adapter.setData(model.getSrcData());
				}
				adapter.setMode(Attributes.Mode.Single);
				listView.refreshFinished();
				// Returning false leaves every touch event to the list's own handling.
				listView.setOnTouchListener(new View.OnTouchListener() {

					@Override
					public boolean onTouch(View v, MotionEvent event) {
						return false;
					}
				});
				listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
					}
				});
				// Routes the adapter's delete clicks to OnDelete below.
				adapter.setListener(this);
			} else {
				showLoginEmptyLayout();
			}
			break;
		case 23012:
			// A 23012 arriving here reloads the whole list from the server.
			model.refresh();
			break;
		default:
			break;
		}
	}

	@Override
	public void onHandleData(AbstractProxyId id) {
		// Dismissed for every command, not only 23012.
		if (progress != null) {
			progress.dismiss();
		}
		switch (id.getCmd()) {
		case 23012:
			JourneyProxyId jid = (JourneyProxyId) id;
			long journeyId = jid.getJourneyId();
			// Removes the row whose id matches the deleted journey; the loop stops at the first
			// match, so the index shift caused by remove never matters. For example, with ids 5,
			// 8, 9 and a deleted id of 8, index 1 is removed and 5, 9 remain; an id with no match
			// leaves the list unchanged.
			int len = model.getSrcData().size();
			for (int i = 0; i < len; i++) {
				JourneyPlanItem item = (JourneyPlanItem) model.getSrcData().get(i);
				if (item.getId() == journeyId) {
					model.getSrcData().remove(i);
					break;
				}
			}
			adapter.setData(model.getSrcData());
			// Removing the last row switches to the empty create-journey layout.
			if (model.getSrcData().size() == 0) {
				showLoginEmptyLayout();
			} else {
				loadingView.ok();
			}

			break;
		default:
			super.onHandleData(id);
			break;
		}
	}

	@Override
	public void onHandleErrMsg(int cmd, int errCode, String errorMsg) {
		if (progress != null) {
			progress.dismiss();
		}
		switch (cmd) {
		case 23001:
			// A failed list load always shows the error empty view first; code 2002 then swaps in
			// the network-error view and a no-network toast, and other codes go to the base
			// handler.
			loadingView.showEmptyView(R.drawable.v21_icon_error_nothing2, "");
			if (errCode == 2002) {
				showNetWorkErr();
				ToastUtil.toastError(errCode,
						getResources().getString(R.string.v22_no_network_hint));
			} else {
				super.onHandleErrMsg(cmd, errCode, errorMsg);
			}
			break;
		case 23012:
			// A failed delete keeps the list as it is and only reports the error: a toast for
			// 2002, the base handler otherwise.
			if (errCode == 2002) {
				ToastUtil.toastError(errCode,
						getResources().getString(R.string.v22_no_network_hint));
			} else {
				super.onHandleErrMsg(cmd, errCode, errorMsg);
			}

			break;
		default:
			super.onHandleErrMsg(cmd, errCode, errorMsg);
			break;
		}
	}

	private void showNetWorkErr() {
		if (loadingView != null) {
			loadingView.showEmptyView(R.drawable.v120_loading_icon_error_network,
					getResources().getString(R.string.v21_net_work_error));
		}
	}

	/**
	 * Logged-out layout: plain background, list hidden, center prompt with the login status text.
	 */
	private void showUnloginLayout() {
		loading.setVisibility(View.GONE);
		bgImg.setImageResource(R.drawable.journey_assistant_bg);
		listView.setVisibility(View.GONE);
		centerLayout.setVisibility(View.VISIBLE);
		status.setVisibility(View.VISIBLE);
		status.setText("创建行程,请先登录");
		loading.setVisibility(View.GONE);
	}

	/**
	 * Logged-in layout for an empty list: same views as the logged-out layout but with the
	 * create-journey status text.
	 */
	private void showLoginEmptyLayout() {
		listView.setVisibility(View.GONE);
		loading.setVisibility(View.GONE);
		status.setVisibility(View.VISIBLE);
		centerLayout.setVisibility(View.VISIBLE);
		bgImg.setImageResource(R.drawable.journey_assistant_bg);
		status.setText("暂无行程,我要创建");
	}

	private void showJourneyListLayout() {
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads on every resume, which also refreshes the list after returning from the create
		// or login screen.
		handleData();

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {

		// The center prompt and the add button act the same: create a journey when logged in, log
		// in otherwise.
		case R.id.center_item:
		case R.id.journey_add_btn:
			if (AccountConfig.isLoggedIn()) {
				UmengUtil.stat(getActivity(), "JournalAssistPageNewOneClicked");
				Intent intent = new Intent(getActivity(),
						CreateJourneyActivity.class);
				startActivityForResult(intent,
						1310);
			} else {
				invokeLogin();
			}
			break;
		}
	}

	private void invokeLogin() {
		Intent intent = new Intent(getActivity(), TLoginActivity.class);
		// Request code 1001 is not handled in onActivityResult; the list reloads through onResume
		// once the login screen closes.
		startActivityForResult(intent, 1001);
	}

	@Override
	public void OnDelete(long id) {
		// Deleting needs confirmation; the delete model is created on the first confirm and reused
		// afterwards, and the progress dialog stays up until a response callback dismisses it.
		new AlertDialog.Builder(getActivity())
				.setTitle("删除后不可恢复，确定删除行程？")
				.setPositiveButton("删除", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (deleteModel == null) {
							deleteModel = new DeleteJourneyModel(reqHandler);
						}
						deleteModel.deleteJourney(id);
						progress = ProgressDialog.show(getActivity(), "",
								"删除行程中");
					}
				}).setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).show();
	}

	@Override
	public void OnItemClicked(JourneyPlanItem journey) {
		Intent intent = JourneyPlanDetailActivity.buildIntent(journey);
		// Passes the refer type on to the detail screen, falling back to 302 when this screen was
		// opened without one.
		if (mReferData != null) {
			intent.putExtra(ClickReferData.REFER_CONSTANT, mReferData.getType());
		} else {
			intent.putExtra(ClickReferData.REFER_CONSTANT, 302);
		}
		this.startActivity(intent);
	}

}
