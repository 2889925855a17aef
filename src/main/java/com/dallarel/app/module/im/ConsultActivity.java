/*
 * Shows the user's consult sessions as a list and keeps it current. Each onResume, each
 * pull-to-refresh and each broadcast with action chat_action_notification_received ask the
 * ConsultPresenter to reload. Results come back through showConsults, appendConsults or showError,
 * which wrap each ConsultData in a ConsultBean for the shared CommonDisplayAdapter and clear the
 * LoadingView and refresh spinner. Deleting a row goes through the presenter with the row's
 * position and ends in onDeleteResult. The receiver lives from onCreate to onDestroy, and every
 * cast of presenter to ConsultPresenter relies on createPresenter returning
 * createConsultPresenter().
 */
package com.dallarel.app.module.im;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.dallarel.app.R;
import com.dallarel.app.bean.im.ConsultData;
import com.dallarel.app.bean.im.display.ConsultBean;
import com.dallarel.app.bean.im.display.DisplayBean;
import com.dallarel.app.module.im.adapter.CommonDisplayAdapter;
import com.dallarel.app.module.im.presenter.ConsultPresenter;
import com.dallarel.app.widget.NavbarClickAdapter;
import com.dallarel.app.widget.TRoadonNavBar;
import com.dallarel.util.ToastUtil;
import com.dallarel.util.UmengUtil;
import com.dallarel.widget.LoadingView;
import com.dallarel.widget.swipelayout.SwipeMenuLayout;
import com.tornerex.lib.framework.mvp.presenter.MvpPresenter;
import com.tornerex.lib.framework.mvp.view.TornerexMvpActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 * 咨询列表界面, 有如下功能
 * 1. 显示咨询列表
 * 2. 加载更多
 * 3. 删除单个会话
 * </pre>
 */
public class ConsultActivity extends TornerexMvpActivity implements CommonListView<ConsultData> {

    /**
     * Created lazily by the first non-empty showConsults and null until then, so appendConsults,
     * deleteConsult and openChat need that first result.
     */
    private CommonDisplayAdapter adapter;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private LoadingView loadingView;

    LinearLayoutManager layoutManager;
    private ConsultActivity.NotificationReceiver receiver;
    private ProgressDialog progressDialog;

    /**
     * 创建一个 Intent for this activity
     */
    public static Intent createIntent(Context context) {
        return new Intent(context, ConsultActivity.class);
    }

    @Override
    protected MvpPresenter createPresenter() {
        return createConsultPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.consult_layout);

        initViews();

        UmengUtil.trackEvent(this, "MyConsultationButtonClicked");

        registerNotificationReceiver();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // initViews leaves the LoadingView in its loading state, so the first resume shows only
        // that; later resumes, once it has been cleared, show the pull-down spinner instead. The
        // request runs on every resume, so returning from a chat reloads the list.
        if (!loadingView.isLoading()) {
            refreshLayout.setRefreshing(true);
        }

        ConsultPresenter consultPresenter = (ConsultPresenter) presenter;
        consultPresenter.requestConsult();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
    }

    /**
     * Protected factory behind createPresenter; any override must still return a ConsultPresenter,
     * since onResume, the refresh listener, the receiver and the delete path all cast presenter to
     * that type.
     */
    protected ConsultPresenter createConsultPresenter() {
        return new ConsultPresenter();
    }

    public void showConsults(List<ConsultData> consultDatas) {
        if (loadingView != null && loadingView.isLoading()) {
            loadingView.ok();
        }
        stopRefreshing();

        // A null or empty list shows the empty view and leaves the adapter's rows untouched;
        // otherwise every ConsultData becomes one ConsultBean and replaceItems swaps the whole
        // list, e.g. three sessions give exactly three rows.
        if (consultDatas != null && consultDatas.size() > 0) {
            List<DisplayBean> items = new ArrayList<>();
            for (ConsultData cur : consultDatas) {
                items.add(new ConsultBean(cur));
            }

            if (adapter == null) {
                adapter = new CommonDisplayAdapter();
                recyclerView.setAdapter(adapter);
            }
            adapter.replaceItems(items);
        } else {
            loadingView.showEmptyView(0, "没有咨询");
        }
    }

    public void appendConsults(List<ConsultData> moreConsultDatas) {
        // Drops the adapter's current last row before appending, even when no more data arrived,
        // and expects showConsults to have created the adapter; e.g. with 10 rows, the last is
        // dropped and 5 new ones land at positions 9 to 13.
        adapter.removeItem(adapter.getItemCount() - 1, false);

        if (moreConsultDatas != null && moreConsultDatas.size() > 0) {
            List<DisplayBean> items = new ArrayList<>();
            for (ConsultData cur : moreConsultDatas) {
                items.add(new ConsultBean(cur));
            }
            adapter.insertItems(adapter.getItemCount(), items);
        }
    }

    public void showError(String msg) {
        if (loadingView != null) {
            loadingView.error();
        }
        stopRefreshing();
        ToastUtil.showToast(this, msg);
    }

    /**
     * 注册广播接收通知消息
     */
    private void registerNotificationReceiver() {
        receiver = new NotificationReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("chat_action_notification_received");
        registerReceiver(receiver, filter);
    }

    /**
     *
     * 通知广播接收器
     *
     */
    class NotificationReceiver extends BroadcastReceiver {
        /**
         * Reloads the whole list through the presenter on each matching broadcast; as an inner
         * class it reaches the activity's presenter directly.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("chat_action_notification_received".equals(intent.getAction())) {
                ((ConsultPresenter) presenter).requestConsult();
            }
        }
    }

    private void stopRefreshing() {
        // Only turns the spinner off if it is on, so callers may call this whether or not a
        // refresh was started.
        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
    }

    private void initViews() {
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setColorSchemeResources(
                R.color.consult_refresh_blue,
                R.color.consult_refresh_green,
                R.color.consult_refresh_orange,
                R.color.consult_refresh_blue);

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                ConsultPresenter consultPresenter = (ConsultPresenter) presenter;
                consultPresenter.requestConsult();
            }
        });

        loadingView = (LoadingView) findViewById(R.id.loadingView);
        // Starts in the loading state; onResume reads this to decide whether to show the refresh
        // spinner as well.
        loadingView.loading();

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        // Returning false consumes nothing, so the RecyclerView still handles every touch itself.
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // NOTE. 关闭当前可能已打开的swipe menu
                int firstItem = layoutManager.findFirstVisibleItemPosition();
                int visibleItemCount = recyclerView.getChildCount();
                // Visible adapter positions map to child indexes by subtracting firstItem: with
                // firstItem 5 and 4 children, i runs 5 to 8 and children 0 to 3 are checked; only
                // rows that are SwipeMenuLayout get onItemsScroll.
                for (int i = firstItem; i < firstItem + visibleItemCount; i++) {
                    View child = recyclerView.getChildAt(i - firstItem);
                    if (null != child && child instanceof SwipeMenuLayout) {
                        SwipeMenuLayout swipeMenuLayout = (SwipeMenuLayout) child;
                        swipeMenuLayout.onItemsScroll();
                    }
                }
            }
        });

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("删除中...");
        // Cancelable, so the user can dismiss it; onDeleteResult checks isShowing before
        // dismissing.
        progressDialog.setCancelable(true);
        // 初始化 nav 条
        TRoadonNavBar navBar = (TRoadonNavBar) findViewById(R.id.navBar);
        navBar.setTitle(getResources().getString(R.string.my_consult_tip));
        navBar.setNavBarClickListener(new NavbarClickAdapter() {
            @Override
            public void onLeftButtonClick(View v) {
                ConsultActivity.this.onBackPressed();
            }
        });
    }

    public void deleteConsult(int position) {
        ConsultBean consultBean = (ConsultBean) adapter.getItem(position);
        ConsultPresenter consultPresenter = (ConsultPresenter) presenter;
        // The row position travels with the session id so onDeleteResult can remove the same row;
        // it must still point at that row when the result arrives.
        consultPresenter.deleteConsult(consultBean.getConsultData().getSessionId(), position);
        progressDialog.show();
    }

    public void onDeleteResult(int position, boolean success) {
        if (success) {
            ToastUtil.showToast(ConsultActivity.this, "会话已删除");
            adapter.removeItem(position, false);
        } else {
            ToastUtil.showToast(ConsultActivity.this, "会话删除失败");
        }
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void openChat(ConsultBean consultBean, int position) {
        ConsultData consultData = consultBean.getConsultData();
        // Clears the new-message flag on the row's ConsultData, then rebinds that row so the list
        // reflects it before the chat opens with the same data.
        if (consultData.hasNewMsg()) {
            consultData.setHasNewMsg(false);
        }
        adapter.notifyItemChanged(position);

        startActivity(ChatActivity.newIntentFromConsult(consultData));
    }
}
