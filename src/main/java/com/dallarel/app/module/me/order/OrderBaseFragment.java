/*
 * Shows one list of the user's orders with pull-to-refresh, fed by GetOrderListModel, and passes
 * CancelOrderModel on to the list adapter. The view, both models and the order type are set up
 * once in onCreateViewDelegate. The first request goes out from onResume through refreshData. Each
 * result comes back through onHandleData or onHandleErrMsg, keyed by a request code. Results are
 * routed to bindOrders, refreshOrders or appendOrders; each puts the model's current items into
 * OrderListAdapter and calls updateListState. An order id in the arguments picks the row that the
 * first bind scrolls to.
 */
package com.dallarel.app.module.me.order;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dallarel.app.R;
import com.dallarel.app.bean.order.Order;
import com.dallarel.app.model.order.CancelOrderModel;
import com.dallarel.app.model.order.GetOrderListModel;
import com.dallarel.app.widget.TornerexDragableListView;
import com.dallarel.framework.BaseFragment;
import com.dallarel.util.UmengUtil;
import com.dallarel.widget.LoadingView;
import com.tornerex.lib.util.text.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class OrderBaseFragment extends BaseFragment {
    protected LoadingView loadingView;
    protected TornerexDragableListView listView;
    protected GetOrderListModel orderListModel;
    protected OrderListAdapter adapter;
    private CancelOrderModel cancelOrderModel;
    private long orderId;
    /**
     * Argument key that both withOrderId and onCreate use; if the keys differed, the order id
     * would read back as 0.
     */
    public static String orderIdKey = "orderID";
    private int scrollPosition = 0; // 默认显示第一行

    private View rootView;

    private List<Order> orders = new ArrayList<Order>();

    /**
     * Pull-to-refresh asks the model for the list again; the answer arrives later in onHandleData,
     * not in this callback.
     */
    private TornerexDragableListView.DragableListViewCallBack listCallback = new TornerexDragableListView.DragableListViewCallBack() {

        @Override
        public void onRefresh() {

            orderListModel.requestItems();

        }

        @Override
        public void onRequestMore() {

            orderListModel.onStop();
        }

    };

    /** The pages' newInstance: hands the page the order to scroll to (0 shows the list from the top). */
    protected static <T extends OrderBaseFragment> T withOrderId(T fragment, long orderId) {
        Bundle args = new Bundle();
        args.putLong(orderIdKey, orderId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // getLong gives 0 when the key is absent; findOrderPosition then finds no match and
            // the list opens at the top.
            orderId = this.getArguments().getLong(orderIdKey);
        }
    }

    @Override
    public View onCreateViewDelegate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceStatus) {
        // The inflated view and the models are kept across view recreation. The models must exist
        // before loadFirstPage, because it sets the order type on orderListModel. No request is
        // sent here.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_all_order, container, false);
            orderListModel = new GetOrderListModel(reqHandler);
            cancelOrderModel = new CancelOrderModel(reqHandler);

            loadFirstPage();
            loadingView = (LoadingView) rootView
                    .findViewById(R.id.loading);

            listView = (TornerexDragableListView) rootView
                    .findViewById(R.id.list);
            //具体分页控制由Mode完成，无需第三方干预
            listView.initListView(listCallback);
            loadingView.loading();
        }

        // A cached rootView may still be attached to its old container, and a View can have only
        // one parent, so it is detached before being returned again.
        ViewGroup p = (ViewGroup) rootView.getParent();
        if (p != null) {
            p.removeView(rootView);
        }

        return rootView;
    }

    /**
     * 这里实现具体Fragment的load逻辑
     */
    protected void loadFirstPage() {
        orderListModel.setOrderType(0);
    }

    protected void refreshData() {
        if (orderListModel != null)
            orderListModel.requestItems();
    }


    @Override
    public void onHandleData(int code) {
        // Each request code goes to the method that puts the model's items into the adapter; code
        // 20010 only reloads the list.
        switch (code) {
            case 20001:
                bindOrders();
                break;
            case 20002:
                refreshOrders();
                break;
            case 20003:
                appendOrders();
                break;
            case 20010:
                if (orderListModel != null)
                    orderListModel.requestItems();
                break;
        }
    }

    @Override
    public void onHandleErrMsg(int code, int errCode, String errMsg) {
        // A failure still ends the refresh or load-more indicator so the list is not left
        // spinning; hasMore is passed so the footer matches the model.
        switch (code) {
            case 20001:
            case 20002:
                loadingView.error();
                listView.refreshFinished(orderListModel.hasMore());
                break;

            case 20003:
                listView.loadMoreFinished(orderListModel.hasMore());
                break;
            case 20010:
                if (orderListModel != null)
                    orderListModel.requestItems();
                break;

        }
        // Runs after the switch, so for errCode 2002 the network message replaces the error state
        // set above.
        if (errCode == 2002) {
            showNetworkError();
        }
        super.onHandleErrMsg(code, errCode, errMsg);
    }

    protected void showNetworkError() {
        // getActivity is checked first, so getResources, which needs an attached fragment, is
        // reached only while attached.
        if (getActivity() != null && loadingView != null && getResources() != null)
            loadingView.showEmptyView(R.drawable.mskd_icon_none,
                    getResources().getString(R.string.network_error));
    }

    protected void bindOrders() {
        loadingView.ok();
        // First bind only: builds the adapter, may show the coupon bar in the host activity, and
        // scrolls to the requested order. Later binds just swap in the model's items.
        if (adapter == null) {
            orders = orderListModel.getItemsCopy();
            adapter = new OrderListAdapter(getActivity(),
                    orders, orderListModel.getResponse().getRemain());

            if (getActivity() instanceof OrderListActivity && orderListModel.getResponse().getOrderCumCoupon() != null) {
                UmengUtil.trackEvent(getActivity(), "MyOrderListBottomBarShow");
                ((OrderListActivity) getActivity()).showCoupon(orderListModel.getResponse().getOrderCumCoupon());
            }
            adapter.setModels(orderListModel, cancelOrderModel);
            listView.setAdapter(adapter);

            findOrderPosition();
            listView.setSelection(scrollPosition);
            // Reset to the top so the requested order drives only this first scroll.
            scrollPosition = 0;
        } else {
            orders = orderListModel.getItemsCopy();
            adapter.setOrders(orders);
        }
        listView.refreshFinished(orderListModel.hasMore());
        updateListState();
    }

    /**
     * Linear scan for the first order whose id equals orderId. For example, ids 7, 12 and 30 with
     * orderId 12 give scrollPosition 1. With no match, scrollPosition keeps its old value, which
     * is 0 before the first bind.
     */
    private int findOrderPosition() {
        if (orderListModel != null) {
            int size = orderListModel.getItemsCopy().size();
            for (int i = 0; i < size; i++) {
                if (((Order) orderListModel.getItemsCopy().get(i)).getOrderId() == orderId) {
                    scrollPosition = i;
                    break;
                }
            }
            return scrollPosition;
        }
        return 0;
    }

    /**
     * 加载下一页订单
     */
    protected void appendOrders() {
        // Needs an adapter, so a bind must already have happened; the adapter receives the model's
        // current item list as a whole.
        adapter.setOrders(orderListModel.getItemsCopy());
        updateListState();
        listView.loadMoreFinished(orderListModel.hasMore());
    }

    /**
     * 刷新订单
     */
    protected void refreshOrders() {
        if (adapter == null) {
            bindOrders();
        } else {
            loadingView.ok();
            if(adapter != null) {
                adapter.setOrders(orderListModel.getItemsCopy());
            }
            updateListState();
            listView.refreshFinished(orderListModel.hasMore());
        }

    }

    /**
     * 更新ListView
     */
    protected void updateListState() {
        // An empty result shows the empty-state view. The footer is then set from hasMore, which
        // also needs adapter to be non-null.
        if (orderListModel.getItemsCopy().size() == 0) {
            loadingView.showEmptyView(R.drawable.mskd_icon_need, StringUtil
                    .getStringById(R.string.null_orderlist));
        }
        if (!orderListModel.hasMore()) {
            adapter.notifyNoMoreData();
        } else {
            adapter.notifyMayHaveMoreData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume reloads the first page. refreshData does nothing until onCreateViewDelegate
        // has made the model.
        refreshData();
    }
}
