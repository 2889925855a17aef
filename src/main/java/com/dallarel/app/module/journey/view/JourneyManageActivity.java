/*
 * Shows the signed-in user's journey plans as a list with per-item delete, or an empty layout that
 * prompts to create a plan or to log in. onCreate finds the views and calls the presenter's
 * bindView, which hands back the UI callback through setCallBack; loadData then runs. loadData
 * runs again in onResume and either asks the callback to reload plans or shows the login prompt.
 * Presenter results arrive through the IJourneyManageView methods, and request errors through
 * onHandleErrMsg under the same ids. A delete passes through a confirm dialog and a progress
 * dialog, then callBack.deletePlan.
 */
package com.dallarel.app.module.journey.view;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dallarel.app.R;
import com.dallarel.app.bean.journeyplan.JourneyPlanItem;
import com.dallarel.app.data.ClickReferData;
import com.dallarel.app.module.journey.CreateJourneyActivity;
import com.dallarel.app.module.journey.JourneyPlanDetailActivity;
import com.dallarel.app.module.journey.JourneyPlanListAdapter;
import com.dallarel.app.module.journey.presenter.JourneyManagePresenter;
import com.dallarel.app.module.login.TLoginActivity;
import com.dallarel.app.widget.TornerexDragableListView;
import com.dallarel.config.AccountConfig;
import com.dallarel.framework.activity.TroadonMvpBaseActivity;
import com.dallarel.framework.presenter.TornerexMvpBasePresenter;
import com.dallarel.util.ToastUtil;
import com.dallarel.util.UmengUtil;
import com.dallarel.widget.CommonButton;
import com.dallarel.widget.LoadingView;
import com.dallarel.widget.swipelayout.util.Attributes;

import java.util.List;

/**
 * 我的魔力假期
 *
 */
public class JourneyManageActivity extends TroadonMvpBaseActivity
		implements IJourneyManageView {

	private TornerexDragableListView listView;
	private TextView emptyText;
	private ProgressBar progressBar;
	private LoadingView loadingView;
	private JourneyPlanListAdapter adapter;
	/**
	 * Also the "create plan" target: its click goes to the callback, which routes it back to
	 * handleViewClick by view id.
	 */
	RelativeLayout emptyLayout;

	/**
	 * Built only when the launching intent carries a refer type; openPlanDetail forwards its type.
	 */
	private ClickReferData referData;

	private CommonButton backButton;
	private CommonButton createButton;
	/**
	 * Set by the presenter through setCallBack during initViews. Until then, loadData and the
	 * delete dialog skip their calls to it.
	 */
	JourneyManagePresenter.MyJourneyManageUiCallBack callBack;

	
	@Override
	protected TornerexMvpBasePresenter createPresenter2() {
		// The base class gets its presenter here; initViews casts it back to
		// JourneyManagePresenter.
		return createJourneyManagePresenter();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_journey_list);
		// initViews must come first so the callback is already set when loadData asks it to reload
		// plans.
		initViews();
		loadData();
	}
	protected JourneyManagePresenter createJourneyManagePresenter() {
		return new JourneyManagePresenter();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every return to this screen, for example after creating a plan or logging in, so
		// the content follows the current login state. On first start it follows the call in
		// onCreate.
		loadData();
	}

	@Override
	protected int getRootIdForClean() {
		return 0;
	}

	private void initViews() {
		emptyLayout = (RelativeLayout) findViewById(R.id.createjourney);
		backButton = (CommonButton)findViewById(R.id.back_button);
		createButton = (CommonButton)findViewById(R.id.create_button);
		backButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		createButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Delegates to the empty layout so both share one path: callBack.onClick, then
				// handleViewClick with id createjourney.
				emptyLayout.performClick();
			}
		});
		
		emptyText = (TextView) findViewById(R.id.newplan_text);

		progressBar = (ProgressBar) findViewById(R.id.global_wait);
		loadingView = (LoadingView) findViewById(R.id.loading);
		listView = (TornerexDragableListView) findViewById(R.id.journey_list);
		progressBar.setVisibility(View.GONE);

		// -1 marks a missing refer extra. Only a present value builds referData; id1 and id2 may
		// be null.
		int referId = getIntent().getIntExtra(
				ClickReferData.REFER_CONSTANT, -1);
		String id1 = getIntent().getStringExtra(ClickReferData.ID1_CONSTANT);
		String id2 = getIntent().getStringExtra(ClickReferData.ID2_CONSTANT);
		if (referId != -1) {
			referData = new ClickReferData(referId, id1, id2);
		} else {
			referData = null;
		}

		
		((JourneyManagePresenter) presenter).bindView();
		

	}

	@Override
	public void setCallBack(JourneyManagePresenter.MyJourneyManageUiCallBack callBack) {
		this.callBack = callBack;
		if (listView != null) {
			listView.initListView(callBack);
			listView.hideMoreView();
		}
		if (emptyLayout != null) {
			emptyLayout.setOnClickListener(callBack);
		}
	}

	/**
	 * Resets the loading view. If logged in, it shows the progress bar and requests the list;
	 * otherwise it shows the login prompt and requests nothing.
	 */
	private void loadData() {
		if (loadingView != null) {
			loadingView.ok();
		}

		if (AccountConfig.isLoggedIn()) {
			
			if (emptyText != null) {
				emptyText.setVisibility(View.GONE);
			}

			if (progressBar != null) {
				progressBar.setVisibility(View.VISIBLE);
			}

			if (callBack != null) {
				callBack.reloadPlans();
			}
		} else {
			showLoginPrompt();
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// 1310 is the request code used when opening CreateJourneyActivity. On success, the intent
		// returned in data is started as the next screen.
		if (requestCode == 1310) {
			if (resultCode == RESULT_OK) {
				if (data != null) {
					startActivity(data);
				}
			}
		}
	}
	

	/**
	 * Created only when a delete is confirmed. hideProgress and onHandleErrMsg dismiss it; before
	 * the first delete it is null.
	 */
	ProgressDialog progressDialog;
	@Override
	public void hideProgress() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	@Override
	public void updatePlanList(List<JourneyPlanItem> items) {
		// Before the first showPlanList there is no adapter, so the update is dropped.
		if (adapter != null) {
			adapter.setItems(items);
		}
	}

	@Override
	public void showPlanList(List<JourneyPlanItem> items, boolean isLoading) {
		listView.setVisibility(View.VISIBLE);
		emptyLayout.setVisibility(View.GONE);

		// The adapter is built on the first call and reused afterwards. callBack implements both
		// adapter listener interfaces.
		if (adapter == null) {
			adapter = new JourneyPlanListAdapter(this, items);
			listView.setAdapter(adapter);
			adapter.setItemClickedListener(callBack);
		} else {
			adapter.setItems(items);
		}

		adapter.setMode(Attributes.Mode.Single);
		listView.refreshFinished(isLoading);

		// Returning false leaves touch handling to the list itself.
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
		// Set on every call, so the delete listener is in place whether the adapter was just built
		// or reused.
		adapter.setDeleteClickListener(callBack);
	}

	@Override
	public void hideLoading() {
		loadingView.ok();
	}

	@Override
	public void onHandleErrMsg(int msgId, int err, String errMsg) {
		// Any error first ends the delete progress dialog, if one exists.
		if (progressDialog!=null) progressDialog.dismiss();
		
		switch (msgId) {
		case 23001:
			// A list-load error first shows an empty view with no text. Code 2002 then replaces it
			// with the no-plans image and message plus a toast; other codes go to the base
			// handler.
			loadingView.showEmptyView(R.drawable.err_noplan, "");
			// 错误码为2002时显示没有计划的提示
			if (err == 2002) {
				showNoPlansMessage();
				ToastUtil.showAppToastWithCode(err, getResources()
						.getString(R.string.request_error_tip));
			} else {
				super.onHandleErrMsg(msgId, err, errMsg);
			}
			break;

		// 删除游记
		case 23012:
			// Nothing is removed from the list on failure, because items are removed only when the
			// presenter handles a successful delete.
			if (err == 2002) {
				ToastUtil.showAppToastWithCode(err, getResources()
						.getString(R.string.request_error_tip));
			} else {
				super.onHandleErrMsg(msgId, err, errMsg);
			}
			break;

		default:
			super.onHandleErrMsg(msgId, err, errMsg);
			break;

		}

	}

	/**
	 * 显示没有计划
	 */
	private void showNoPlansMessage() {
		if (loadingView != null) {
			loadingView.showEmptyView(
					R.drawable.err_plan_navi,
					getResources()
							.getString(R.string.global_new_plan_to_start));
		}

	}

	/**
	 * 显示登录提示
	 */
	private void showLoginPrompt() {
		// Hides the list and the progress bar and shows the empty layout with the login text.
		// Tapping it reaches handleViewClick, which sends a logged-out user to login.
		progressBar.setVisibility(View.GONE);

		listView.setVisibility(View.GONE);

		emptyLayout.setVisibility(View.VISIBLE);
		emptyText.setVisibility(View.VISIBLE);

		emptyText.setText(getResources().getString(R.string.please_login));

		progressBar.setVisibility(View.GONE);

	}

	@Override
	public void showEmptyState() {
		// The empty layout keeps its click listener, so tapping it starts plan creation.
		listView.setVisibility(View.GONE);
		progressBar.setVisibility(View.GONE);
		
		emptyText.setVisibility(View.VISIBLE);

		emptyLayout.setVisibility(View.VISIBLE);
		

		emptyText.setText(getResources().getString(R.string.global_new_plan_new));
	}

	@Override
	public void handleViewClick(View v) {
		switch (v.getId()) {
		case R.id.createjourney:
			// Logged-out users go to login under request code 1001. onActivityResult acts only on
			// 1310; after login the screen reloads through onResume's loadData.
			if (AccountConfig.isLoggedIn()) {
				UmengUtil.trackEvent(JourneyManageActivity.this,
						"JournalAssistPageNewOneClicked");
				
				startActivityForResult(new Intent(
						JourneyManageActivity.this,
						CreateJourneyActivity.class),
						1310);
			}else {
				goToLogin();
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void showDeleteConfirm(final long planId) {
		new AlertDialog.Builder(JourneyManageActivity.this)
				.setTitle(
						getResources().getString(
								R.string.journey_delete_prompt))
				.setPositiveButton(
						getResources().getString(R.string.label_ok),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// Shown before the request is sent. It is dismissed when the
								// presenter reports a result through hideProgress, or by
								// onHandleErrMsg.
								progressDialog = ProgressDialog
										.show(JourneyManageActivity.this,
												"",
												getResources()
														.getString(
																R.string.delete_journey_processbar));
								if (callBack != null) {
									
									callBack.deletePlan(planId);
								}
							}
						})
				.setNegativeButton(
						getResources().getString(R.string.btn_title_cancel),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						}).show();
	}

	private void goToLogin() {
		Intent intent = new Intent(this, TLoginActivity.class);
		startActivityForResult(intent, 1001);
	}
	@Override
	public void openPlanDetail(JourneyPlanItem item) {
		Intent i = JourneyPlanDetailActivity.createIntent(item);
		// The detail screen receives this screen's refer type, or the fixed value 302 when this
		// screen was opened without one.
		if (referData != null) {
			i.putExtra(ClickReferData.REFER_CONSTANT,
					referData.getType());
		} else {
			i.putExtra(ClickReferData.REFER_CONSTANT,
					302);
		}
		startActivity(i);
	}

}
