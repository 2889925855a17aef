/*
 * Shows the user's favourite products in a TornerexDragableListView, with two filter headers and
 * an edit mode for removing several products at once. onCreateViewDelegate inflates and wires the
 * view once. setupViews then either shows a network error or calls loadFavorites, which creates
 * both models on the shared reqHandler and requests items. Responses arrive in onHandleData by
 * proxy value, which builds or refills FavProductListAdapter, updates the empty state and passes
 * categories and destinations to FilterAdapter. Removals go through favProductModel, and
 * pendingProductId or selectedIds remember what was sent so the matching callback can drop those
 * items from favModel. filterTab and filterExpanded are shared by the click handlers, the header
 * helpers and FilterAdapter, and decide which header is highlighted and which option list is
 * shown.
 */
package com.dallarel.app.module.me.view;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dallarel.app.ModuleFactory;
import com.dallarel.app.R;
import com.dallarel.app.bean.dest.Depart;
import com.dallarel.app.bean.product.Product;
import com.dallarel.app.data.ClickReferData;
import com.dallarel.app.model.product.FavProductModel;
import com.dallarel.app.model.product.GetFavProductListModel;
import com.dallarel.app.module.me.SimilarProductActivity;
import com.dallarel.app.module.product.ProductSmallItemViewHolder;
import com.dallarel.app.widget.TornerexDragableListView;
import com.dallarel.framework.BaseFragment;
import com.dallarel.util.ToastUtil;
import com.dallarel.util.UmengUtil;
import com.dallarel.widget.AdapterRefreshAndMore;
import com.dallarel.widget.LoadingView;
import com.tornerex.lib.service.network.http.AbstractProxyId;
import com.tornerex.lib.util.net.NetUtil;
import com.tornerex.lib.util.text.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment showing user's favorite products with edit mode support.
 */
public class FavProductFragment extends BaseFragment implements View.OnClickListener, TornerexDragableListView.DragableListViewCallBack, MyFavoriteActivity.IFragment {

    /**
     * Cached across onCreateViewDelegate calls, so findViews, setupViews and the first load run
     * once per fragment instance and later calls reuse the same view tree.
     */
    private View rootView;
    Context context;
    private ListView filterList;
    private LinearLayout listContainer;
    private LinearLayout typeFilterView;
    private LinearLayout destFilterView;
    protected TornerexDragableListView listView;
    private LoadingView loadingView;
    private RelativeLayout filterPanel;
    private Button editButton;
    private FilterAdapter filterAdapter;
    private FavProductListAdapter listAdapter;
    protected ProgressDialog progressDialog;
    protected GetFavProductListModel favModel;
    protected FavProductModel favProductModel;

    /**
     * Read by every adapter row when it is clicked: when true, a tap toggles the product's
     * selection and a long press is ignored; when false, a tap opens the product and a long press
     * asks to remove it.
     */
    boolean editMode = false;
    private boolean filterExpanded = false;
    /**
     * Holds 0 or 1 and picks the highlighted header, the header setFilterText writes to and the
     * list FilterAdapter shows (0 is typeNames, 1 is destinations); any other value makes the
     * helpers do nothing and the adapter show no rows.
     */
    int filterTab = 0;
    /**
     * Set by removeProduct and read when the single-removal response arrives, so that only that id
     * is dropped from favModel.
     */
    long pendingProductId;
    /**
     * Comma-joined ids from the last deleteSelected call, read when the bulk-removal response
     * arrives.
     */
    String selectedIds;

    public static FavProductFragment newInstance() {
        FavProductFragment fragment = new FavProductFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateViewDelegate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflation happens only on the first call; context is captured here and is then used by
        // both adapters, the dialogs and the tracking calls.
        if (rootView == null) {
            context = getActivity();
            rootView = LayoutInflater.from(context).inflate(R.layout.fav_product_layout, null);
            findViews();
            setupViews();
        }

        // rootView is reused, so it may still be attached to the previous container; Android
        // throws IllegalStateException when a view that already has a parent is added again, so it
        // is detached first.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    /**
     * Must run before setupViews, which uses every field assigned here.
     */
    private void findViews() {
        editButton = (Button) rootView.findViewById(R.id.btn_edit);
        filterPanel = (RelativeLayout) rootView.findViewById(R.id.rl_filterMenu);
        filterList = (ListView) rootView.findViewById(R.id.lv_filter);
        listContainer = (LinearLayout) rootView.findViewById(R.id.ll_listWrapper);
        typeFilterView = (LinearLayout) rootView.findViewById(R.id.ll_cateFilter);
        destFilterView = (LinearLayout) rootView.findViewById(R.id.ll_destFilter);
        listView = (TornerexDragableListView) rootView.findViewById(R.id.lv_content);
        loadingView = (LoadingView) rootView.findViewById(R.id.ll_loading);
    }

    private void setupViews() {
        editButton.setOnClickListener(this);

        filterAdapter = new FilterAdapter();
        filterList.setAdapter(filterAdapter);

        // Both headers are always shown, and their clicks, the panel's clicks and the edit
        // button's clicks all go to onClick.
        typeFilterView.setVisibility(View.VISIBLE);
        destFilterView.setVisibility(View.VISIBLE);
        typeFilterView.setOnClickListener(this);
        destFilterView.setOnClickListener(this);
        filterPanel.setOnClickListener(this);

        ((TextView) typeFilterView.findViewById(R.id.tv_filter)).setText("全部目的地");
        ((TextView) destFilterView.findViewById(R.id.tv_filter)).setText("全部商品");

        // With no network, the error empty view is shown and loadFavorites is never called, so
        // favModel, favProductModel and listAdapter stay null and listView is not initialised.
        if (!NetUtil.isNetworkAvailable(context)) {
            loadingView.showEmptyView(R.drawable.v120_loading_icon_error_network, getResources().getString(R.string.v21_net_work_error));
        } else {
            loadFavorites();
        }
    }

    @Override
    public void onClick(View view) {
        // The btn_edit case relies on listAdapter, which onHandleData creates on the first list
        // response.
        switch (view.getId()) {
            case R.id.btn_edit:
                listAdapter.deleteSelected();
                break;
            // switchFilterTab opens, switches or closes the panel, and notifyDataSetChanged makes
            // filterList redraw with the list that belongs to the new filterTab.
            case R.id.ll_cateFilter:
                switchFilterTab(1);
                filterAdapter.notifyDataSetChanged();
                break;
            case R.id.ll_destFilter:
                switchFilterTab(0);
                filterAdapter.notifyDataSetChanged();
                break;
            // A tap on the panel itself closes it and resets both headers to the normal colour and
            // the closed icon.
            case R.id.rl_filterMenu:
                setFilterTextColors(false);
                setFilterDrawables(false);
                filterExpanded = false;
                filterPanel.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Toggle edit mode state and UI.
     */
    @Override
    public void toggleEditMode() {
        // Entering edit mode clears earlier selection flags so old checks don't reappear, and
        // notifyDataSetChanged redraws rows so each holder picks up the new editMode.
        editMode = !editMode;
        ((MyFavoriteActivity) getActivity()).updateEditButtonText(editMode);
        editButton.setVisibility(editMode ? View.VISIBLE : View.GONE);
        if (listAdapter != null) {
            if (editMode) {
                listAdapter.clearSelection();
            }
            listAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Exit edit mode and reset UI.
     */
    @Override
    public void exitEditMode() {
        // editMode is already false when it is tested below, so selection flags are left as they
        // are and only the rows are redrawn; toggleEditMode clears them the next time edit mode is
        // entered.
        editMode = false;
        ((MyFavoriteActivity) getActivity()).updateEditButtonText(editMode);
        editButton.setVisibility(editMode ? View.VISIBLE : View.GONE);
        if (listAdapter != null) {
            if (editMode) {
                listAdapter.clearSelection();
            }
            listAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onHandleData(AbstractProxyId proxy) {
        // The progress dialog from removeProduct or deleteSelected is dismissed whichever response
        // comes back.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }

        switch (proxy.getValue()) {
            // list loaded or refreshed
            case 11002:
            case 11003:
                loadingView.ok();
                // The first response creates the adapter and attaches it, and the list container
                // is made visible only when at least one product came back; later responses refill
                // the existing adapter through setProducts.
                if (listAdapter == null) {
                    if (favModel.getProducts().size() != 0)
                        listContainer.setVisibility(View.VISIBLE);
                    listAdapter = new FavProductListAdapter(favModel.getProducts());
                    listView.setAdapter(listAdapter);
                    if (favModel.hasMore()) {
                        listAdapter.notifyMayHaveMoreData();
                    } else {
                        listAdapter.notifyNoMoreData();
                    }
                } else {
                    listAdapter.setProducts(favModel.getProducts());
                    if (favModel.hasMore()) {
                        listAdapter.notifyMayHaveMoreData();
                    } else {
                        listAdapter.notifyNoMoreData();
                    }
                }
                // Runs after loadingView.ok(), so an empty result replaces the normal view with
                // the empty-favourites view.
                showEmptyIfNeeded();
                listView.refreshFinished(favModel.hasMore());
                // The filter options are refreshed from every list response; setData keeps the
                // model's lists themselves, not copies.
                filterAdapter.setData(favModel.getCates(), favModel.getDests());
                filterAdapter.notifyDataSetChanged();
                break;
            // next page loaded
            case 11004:
                // Same build-or-refill logic as above, but the loading view, empty state and
                // filter options are left untouched; loadMoreFinished ends the footer's loading
                // state.
                if (listAdapter == null) {
                    listAdapter = new FavProductListAdapter(favModel.getProducts());
                    listView.setAdapter(listAdapter);
                    if (favModel.hasMore()) {
                        listAdapter.notifyMayHaveMoreData();
                    } else {
                        listAdapter.notifyNoMoreData();
                    }
                } else {
                    listAdapter.setProducts(favModel.getProducts());
                    if (favModel.hasMore()) {
                        listAdapter.notifyMayHaveMoreData();
                    } else {
                        listAdapter.notifyNoMoreData();
                    }
                }
                listView.loadMoreFinished(favModel.hasMore());
                break;
            // a single product was removed
            case 12010:
                // The removed item is dropped locally with the id remembered in removeProduct
                // instead of reloading, and the adapter then copies the shortened list.
                favModel.removeProduct(pendingProductId);
                listAdapter.setProducts(favModel.getProducts());
                showEmptyIfNeeded();
                break;
            // the selected products were removed
            case 12065:
                // Same as the single case, using the ids string that deleteSelected stored.
                favModel.removeProducts(selectedIds);
                listAdapter.setProducts(favModel.getProducts());
                showEmptyIfNeeded();
                break;
        }
    }

    /**
     * Both models share reqHandler so their responses reach onHandleData and onHandleErrMsg.
     * initListView registers this fragment for onRefresh and onRequestMore, and the loading
     * indicator stays until ok, error or an empty view replaces it.
     */
    private void loadFavorites() {
        favProductModel = new FavProductModel(reqHandler);
        favModel = new GetFavProductListModel(reqHandler);
        favModel.setPageSize(20);
        listView.initListView(this);
        favModel.requestItems();
        loadingView.loading();
    }

    /**
     * A pull-to-refresh requests the items again; the response takes the list case in
     * onHandleData.
     */
    @Override
    public void onRefresh() {
        favModel.requestItems();
    }

    @Override
    public void onRequestMore() {
        favModel.onStop();
    }

    /**
     * A non-empty list leaves the loading view in whatever state it already has.
     */
    private void showEmptyIfNeeded() {
        if (favModel.getProducts().size() == 0) {
            loadingView.showEmptyView(R.drawable.icon_empty_fav, StringUtil.getStringById(R.string.empty_string_fav));
        }
    }

    /**
     * Only request 11002 switches the loading view to its error state. A responseCode of 2002 then
     * shows the network empty view on top of that, and the base class still handles the error
     * afterwards.
     */
    @Override
    public void onHandleErrMsg(int requestId, int responseCode, String errorMessage) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }

        switch (requestId) {
            case 11002:
                loadingView.error();
                break;
        }

        if (responseCode == 2002) {
            showNetworkError();
        }
        super.onHandleErrMsg(requestId, responseCode, errorMessage);
    }

    /**
     * The response can arrive after the fragment is detached; isAdded() is checked first because
     * getResources() throws IllegalStateException on a detached fragment.
     */
    private void showNetworkError() {
        if (isAdded() && loadingView != null && getResources() != null) {
            loadingView.showEmptyView(R.drawable.v120_loading_icon_error_network, getResources().getString(R.string.v21_net_work_error));
        }
    }

    /**
     * Records the click event, then passes the id, a ClickReferData built from 206 and two empty
     * strings, and MyFavoriteActivity's class name to ModuleFactory.
     */
    private void openProduct(long productId) {
        UmengUtil.trackEvent(context, "FavouriteProductClicked");
        ClickReferData referData = new ClickReferData(206, "", "");
        ModuleFactory.getInstance().openProductPage(context, productId, referData, MyFavoriteActivity.class.getName());
    }

    /**
     * Three cases: closed opens on tabIndex; open on the same tab closes and resets both headers;
     * open on the other tab only moves the highlight while the panel stays open. Example: closed,
     * tap ll_destFilter gives filterTab 0 and an open panel, and a second tap closes it.
     */
    final void switchFilterTab(int tabIndex) {
        if (filterExpanded) {
            if (tabIndex == filterTab) {
                filterExpanded = false;
                filterPanel.setVisibility(View.GONE);
                setFilterTextColors(false);
                setFilterDrawables(false);
            } else {
                filterTab = tabIndex;
                setFilterTextColors(true);
                setFilterDrawables(true);
            }
        } else {
            filterTab = tabIndex;
            filterExpanded = true;
            filterPanel.setVisibility(View.VISIBLE);
            setFilterTextColors(true);
            setFilterDrawables(true);
        }
    }

    /**
     * Writes the chosen option into the header of the current tab: 0 writes to destFilterView, 1
     * to typeFilterView.
     */
    private void setFilterText(String text) {
        if (filterTab == 0) {
            ((TextView) destFilterView.findViewById(R.id.tv_filter)).setText(text);
        } else if (filterTab == 1) {
            ((TextView) typeFilterView.findViewById(R.id.tv_filter)).setText(text);
        }
    }

    /**
     * When active, the header for filterTab gets the selected colour and the other the normal one;
     * when inactive, both get the normal colour.
     */
    private void setFilterTextColors(boolean active) {
        if (active) {
            if (filterTab == 0) {
                ((TextView) destFilterView.findViewById(R.id.tv_filter)).setTextColor(getResources().getColor(R.color.fav_filter_selected));
                ((TextView) typeFilterView.findViewById(R.id.tv_filter)).setTextColor(getResources().getColor(R.color.fav_filter_normal));
            } else if (filterTab == 1) {
                ((TextView) destFilterView.findViewById(R.id.tv_filter)).setTextColor(getResources().getColor(R.color.fav_filter_normal));
                ((TextView) typeFilterView.findViewById(R.id.tv_filter)).setTextColor(getResources().getColor(R.color.fav_filter_selected));
            }
        } else {
            ((TextView) destFilterView.findViewById(R.id.tv_filter)).setTextColor(getResources().getColor(R.color.fav_filter_normal));
            ((TextView) typeFilterView.findViewById(R.id.tv_filter)).setTextColor(getResources().getColor(R.color.fav_filter_normal));
        }
    }

    /**
     * setCompoundDrawables uses each drawable's own bounds, so setBounds to the minimum size is
     * needed or the icons would draw at zero size. The btn_up_on_weekend drawable marks the open
     * tab and btn_down_weekend marks the others.
     */
    private void setFilterDrawables(boolean active) {
        Drawable filterIcon = getResources().getDrawable(R.drawable.btn_down_weekend);
        Drawable filterIconDown = getResources().getDrawable(R.drawable.btn_up_on_weekend);
        filterIcon.setBounds(0, 0, filterIcon.getMinimumWidth(), filterIcon.getMinimumHeight());
        filterIconDown.setBounds(0, 0, filterIconDown.getMinimumWidth(), filterIconDown.getMinimumHeight());

        if (active) {
            if (filterTab == 0) {
                ((TextView) destFilterView.findViewById(R.id.tv_filter)).setCompoundDrawables(null, null, filterIconDown, null);
                ((TextView) typeFilterView.findViewById(R.id.tv_filter)).setCompoundDrawables(null, null, filterIcon, null);
            } else if (filterTab == 1) {
                ((TextView) destFilterView.findViewById(R.id.tv_filter)).setCompoundDrawables(null, null, filterIcon, null);
                ((TextView) typeFilterView.findViewById(R.id.tv_filter)).setCompoundDrawables(null, null, filterIconDown, null);
            }
        } else {
            ((TextView) destFilterView.findViewById(R.id.tv_filter)).setCompoundDrawables(null, null, filterIcon, null);
            ((TextView) typeFilterView.findViewById(R.id.tv_filter)).setCompoundDrawables(null, null, filterIcon, null);
        }
    }

    /**
     * Keeps its own list of products, renders each row through ProductSmallItemViewHolder, and
     * routes the refresh and more hooks of AdapterRefreshAndMore to favModel.
     */
    class FavProductListAdapter extends AdapterRefreshAndMore {

        List<Product> products = new ArrayList<Product>();

        public FavProductListAdapter(List<Product> products) {
            this.setProducts(products);
        }

        @Override
        public int getCount() {
            return products == null ? 0 : products.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getRefreshAndMoreView(final int position, View convertView, ViewGroup parent) {
            final ProductSmallItemViewHolder holder;

            // A recycled row gets its holder back from the view's tag instead of creating a new
            // one.
            if (convertView == null) {
                holder = new ProductSmallItemViewHolder(context);
                convertView = holder.createView();
            } else {
                holder = (ProductSmallItemViewHolder) convertView.getTag();
            }

            final Product product = products.get(position);
            // Every field is set again on each bind, so a recycled row never keeps the edit state,
            // check mark, action button or badge of the product it showed before.
            holder.setSelected(editMode);
            holder.bindProduct(product);
            holder.setSelectIcon(products.get(position).isSelected());
            holder.setActionVisible(product.isHasSimilarity());
            // The event fires on every bind of such a row, so scrolling back or redrawing counts
            // it again.
            if (product.isHasSimilarity()) {
                UmengUtil.trackEvent(context, "MyFavoriteLikeShow");
            }
            holder.setBadgeVisible(product.isPriceDown());

            // Listeners are set again on each bind so they refer to this position's product;
            // returning true consumes the long press so the click handler does not also run.
            holder.rootView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (!editMode) {
                        confirmDelete(product);
                    }
                    return true;
                }
            });

            holder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!editMode) {
                        openProduct(product.getProductId());
                    } else {
                        // The product's flag is what getSelectedIds reads; the icon is changed
                        // directly on the holder, so no notifyDataSetChanged is needed.
                        if (products.get(position).isSelected()) {
                            holder.selectImage.setImageResource(R.drawable.icon_fav_unselected);
                            products.get(position).setIsSelected(false);
                        } else {
                            holder.selectImage.setImageResource(R.drawable.icon_fav_selected);
                            products.get(position).setIsSelected(true);
                        }
                    }
                }
            });

            // Opens SimilarProductActivity with the product id in the "prdId" extra; the listener
            // is set on every row even when setActionVisible hid the button.
            holder.actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UmengUtil.trackEvent(context, "MyFavoriteLikeClicked");
                    Intent intent = new Intent(getActivity(), SimilarProductActivity.class);
                    intent.putExtra("prdId", products.get(position).getProductId());
                    startActivity(intent);
                }
            });

            return convertView;
        }

        /**
         * Appends ",id" for each selected product, then drops the leading comma. Example: 5 and 9
         * selected out of 5, 7, 9 gives ",5,9", which becomes "5,9"; with none selected it returns
         * "".
         */
        protected String getSelectedIds() {
            String ids = "";
            for (int i = 0, len = products.size(); i < len; i++) {
                if (products.get(i).isSelected()) {
                    ids += "," + products.get(i).getProductId();
                }
            }
            return ids.length() > 0 ? ids.substring(1, ids.length()) : ids;
        }

        /**
         * The positive button calls removeProduct; the negative button has no listener, so it only
         * closes the dialog.
         */
        protected void confirmDelete(final Product p) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(context);
            dialog.setTitle(R.string.cancel_fav);
            dialog.setPositiveButton("是", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    removeProduct(p);
                }
            });
            dialog.setNegativeButton("否", null);
            dialog.create().show();
        }

        /**
         * pendingProductId must hold this id when the single-removal case runs, because that case
         * drops whatever id it finds there.
         */
        protected void removeProduct(Product p) {
            favProductModel.removeFavorite(p.getProductId());
            pendingProductId = p.getProductId();
            // The dialog is indeterminate and not cancelable, so it stays until onHandleData or
            // onHandleErrMsg dismisses it.
            progressDialog = ProgressDialog.show(context, StringUtil.getStringById(R.string.cancaling_fav), "", true, false);
        }

        /**
         * An empty selection only shows a toast and sends nothing. Otherwise the ids are kept in
         * selectedIds for the bulk-removal case, and edit mode stays on.
         */
        protected void deleteSelected() {
            selectedIds = getSelectedIds();
            if (TextUtils.isEmpty(selectedIds)) {
                ToastUtil.showToast(context, getString(R.string.v340_hint_at_least_select_one));
            } else {
                favProductModel.removeFavorites(selectedIds);
                progressDialog = ProgressDialog.show(context, StringUtil.getStringById(R.string.cancaling_fav), "", true, false);
            }
        }

        /**
         * Copies the given products into the adapter's own list (null just clears it), so changes
         * to favModel's list show only after setProducts is called again; it always notifies.
         */
        public void setProducts(List<Product> products) {
            if (products == null) {
                this.products.clear();
            } else {
                this.products.clear();
                this.products.addAll(products);
            }

            notifyDataSetChanged();
        }

        /**
         * Same request as onRefresh, so both refresh paths end in the same onHandleData case.
         */
        @Override
        protected void requestRefreshData() {
            favModel.requestItems();
        }

        @Override
        protected void requestMoreData(int triggerPosition) {
            favModel.onStop();
        }

        /**
         * Resets the flags on the Product objects themselves, which setProducts shares with
         * favModel's list; callers notify afterwards.
         */
        public void clearSelection() {
            for (Product p : products) {
                p.setIsSelected(false);
            }
        }

    }

    /**
     * Lists the options of the open tab, with categories as plain strings and destinations as
     * Depart objects, and keeps a separate selected index for each tab.
     */
    class FilterAdapter extends BaseAdapter {

        List<String> typeNames = new ArrayList<String>();
        List<Depart> destinations = new ArrayList<Depart>();

        /**
         * Both start at 0, so the first option of each tab is drawn as selected until the user
         * picks another.
         */
        int selectedTypeIndex = 0;
        int selectedDestIndex = 0;

        FilterAdapter() {
        }

        /**
         * Keeps the given lists without copying and does not notify; onHandleData calls
         * notifyDataSetChanged right after.
         */
        public void setData(List<String> typeNames, List<Depart> destinations) {
            this.typeNames = typeNames;
            this.destinations = destinations;
        }

        /**
         * Row count follows filterTab: 0 counts typeNames, 1 counts destinations, and any other
         * value gives no rows.
         */
        @Override
        public int getCount() {
            if (filterTab == 0)
                return typeNames.size();
            if (filterTab == 1)
                return destinations.size();
            return 0;
        }

        @Override
        public Object getItem(int position) {
            if (filterTab == 0)
                return typeNames.get(position);
            if (filterTab == 1)
                return destinations.get(position);
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * A new row is inflated on every call instead of reusing convertView, and the row whose
         * position matches the tab's selected index gets the selected colour.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            convertView = LayoutInflater.from(context)
                    .inflate(R.layout.fav_filter_item, null);
            TextView item = (TextView) convertView
                    .findViewById(R.id.tv_item_filter);

            if (filterTab == 0) {
                item.setTextColor(position == selectedTypeIndex ? getResources().getColor(R.color.fav_filter_selected) : getResources().getColor(R.color.fav_filter_normal));
                item.setText(typeNames.get(position));
            } else if (filterTab == 1) {
                item.setTextColor(position == selectedDestIndex ? getResources().getColor(R.color.fav_filter_selected) : getResources().getColor(R.color.fav_filter_normal));
                item.setText(destinations.get(position).getName());
            }

            // Stores the index, writes the option into the header, then calls switchFilterTab with
            // the current tab, which closes the open panel. Tab 0 hands the option text itself to
            // setCateId, while tab 1 shows getName but hands getId to setDestId;
            // favModel.onStart() is called after either one.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (filterTab == 0) {
                        selectedTypeIndex = position;
                        String selectedItem = typeNames.get(position);
                        setFilterText(selectedItem);
                        switchFilterTab(filterTab);

                        favModel.setCateId(selectedItem);
                        favModel.onStart();
                        UmengUtil.trackEvent(context, "MyFavoriteTypeClicked");
                    } else if (filterTab == 1) {
                        selectedDestIndex = position;
                        String selectedItem = destinations.get(position).getName();
                        setFilterText(selectedItem);
                        switchFilterTab(filterTab);

                        favModel.setDestId(destinations.get(position).getId());
                        favModel.onStart();
                        UmengUtil.trackEvent(context, "MyFavoriteDestClicked");
                    }
                }
            });

            return convertView;
        }

    }
}
