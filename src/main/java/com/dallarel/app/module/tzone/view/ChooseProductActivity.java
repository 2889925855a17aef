/*
 * Shows a search screen for products and returns the one the user taps to the caller. Each
 * non-empty text change or Enter press sends the query to the presenter, together with a flag read
 * from the launch intent. The presenter answers through showProducts or showError, which hide the
 * loading view. showProducts rebuilds the list from ProductBean rows, plus a trailing
 * MoreProductBean row when more results exist. Tapping a product row hides the keyboard and
 * finishes with that product in a RESULT_OK intent, while tapping the more row calls requestMore.
 */
package com.dallarel.app.module.tzone.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dallarel.app.R;
import com.dallarel.app.bean.im.display.BaseDataBean;
import com.dallarel.app.bean.im.display.BaseDisplayBean;
import com.dallarel.app.bean.product.Product;
import com.dallarel.app.module.im.adapter.CommonDisplayAdapter;
import com.dallarel.app.module.im.viewholder.BaseRecyclerViewHolder;
import com.dallarel.app.module.tzone.presenter.ChooseProductPresenter;
import com.dallarel.app.widget.NavbarClickAdapter;
import com.dallarel.app.widget.TRoadonNavBar;
import com.dallarel.util.ToastUtil;
import com.tornerex.lib.framework.mvp.view.TornerexMvpActivity;

import java.util.ArrayList;
import java.util.List;

public class ChooseProductActivity extends TornerexMvpActivity<ChooseProductPresenter> implements ChooseProductView {

    /**
     * Assigned only at the end of onCreate. It is made visible when a search starts and hidden by
     * results, errors or cleared text.
     */
    RelativeLayout loadingView;
    private RelativeLayout emptyView;
    EditText searchEditText;
    RecyclerView resultList;
    /**
     * Read from the launch intent and passed unchanged to every presenter search call.
     */
    boolean isDelCollection;
    private RelativeLayout searchContainer;
    private CommonDisplayAdapter adapter;

    @Override protected ChooseProductPresenter createPresenter() {
        return new ChooseProductPresenter();
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_product);

        initNavBar();
        // Defaults to false when the intent has no "arg_isDelCollection" extra.
        isDelCollection = getIntent().getBooleanExtra("arg_isDelCollection", false);
        searchContainer = (RelativeLayout) findViewById(R.id.searchContainer);
        searchEditText = (EditText) findViewById(R.id.search_edit_text);
        resultList = (RecyclerView) findViewById(R.id.product_list);
        resultList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        adapter = new CommonDisplayAdapter();
        resultList.setAdapter(adapter);
        resultList.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        // Captured once so the left icon (index 0) can be put back after the field is cleared.
        // setCompoundDrawables reuses the drawable's existing bounds.
        final Drawable[] drawables = searchEditText.getCompoundDrawables();
        // Requests focus for the list so the search field need not start focused, which keeps it
        // in its centered, unfocused layout.
        resultList.requestFocus();
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every change that leaves text behind starts a new search, so typing "abc" sends
                // "a", "ab" and "abc" in turn. The search icon stays hidden while there is text.
                if (s != null && s.length() > 0) {
                    loadingView.setVisibility(View.VISIBLE);
                    searchEditText.setCompoundDrawables(null, null, null, null);
                    presenter.searchProducts(s.toString(), isDelCollection);
                } else if (TextUtils.isEmpty(s)) {
                    loadingView.setVisibility(View.GONE);
                    resultList.setVisibility(View.GONE);
                    searchEditText.setCompoundDrawables(drawables[0], null, null, null);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean isHandleAction = false;

                // Accepts either a hardware Enter key-down or an IME search/null action. Only
                // these return true; any other action falls through to default handling.
                if (isEnterKeyEvent(event) || isEnterKey(actionId)) {
                    toggleSoftInput(false, v);

                    // An empty field just closes the keyboard without searching.
                    if (!TextUtils.isEmpty(v.getText())) {
                        presenter.searchProducts(v.getText().toString(), isDelCollection);
                    }

                    isHandleAction = true;
                }

                return isHandleAction;
            }

            private boolean isEnterKey(int actionId) {
                return EditorInfo.IME_ACTION_SEARCH == actionId || actionId == EditorInfo.IME_NULL;
            }

            private boolean isEnterKeyEvent(KeyEvent event) {
                // Only ACTION_DOWN counts, so one Enter press is not handled on both its down and
                // its up event.
                return (event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_DOWN));
            }
        });
        searchEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The cast requires the field's parent to be a RelativeLayout.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) v.getLayoutParams();

                // addRule(verb, 0) removes a rule, so a focused field is anchored left and an
                // unfocused one is centered, never both.
                if (hasFocus) {
                    params.addRule(RelativeLayout.CENTER_HORIZONTAL, 0);
                    params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                } else {
                    params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
                    params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                }

                // Setting the params again makes the new rules take effect in layout.
                v.setLayoutParams(params);
            }
        });
        // A tap anywhere in the container focuses the field and opens the keyboard.
        searchContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!searchEditText.hasFocus()) {
                    searchEditText.requestFocus();
                }

                toggleSoftInput(true, searchEditText);
            }
        });
        // These lookups run after the listeners are attached, which works because the listeners
        // read the fields only when they fire.
        loadingView = (RelativeLayout) findViewById(R.id.loadingView);
        emptyView = (RelativeLayout) findViewById(R.id.emptyView);
    }

    @Override public void onBackPressed() {
        // Closes the keyboard before leaving. The left nav button also routes here.
        toggleSoftInput(false, searchEditText);
        super.onBackPressed();
    }

    @Override public void showLoading() {}

    @Override
    public void showError(String errorMsg) {
        // Only the loading view changes; the list and empty view keep their current state.
        loadingView.setVisibility(View.GONE);
        ToastUtil.showToast(this, errorMsg);
    }

    @Override
    public void showProducts(List<Product> products, boolean isHasMoreProducts) {
        // A fresh list on each call, because replaceItems swaps the adapter's whole content.
        final List<BaseDisplayBean> dataSource = new ArrayList<>();
        int size;

        loadingView.setVisibility(View.GONE);

        // A null list and an empty list are handled alike.
        if (products != null && products.size() > 0) {
            emptyView.setVisibility(View.GONE);
            resultList.setVisibility(View.VISIBLE);
            size = products.size();

            for (int i = 0; i < size; i ++) {
                dataSource.add(new ProductBean(products.get(i)));
            }

            // The more row is always appended last, after every product row.
            if (isHasMoreProducts) {
                dataSource.add(new MoreProductBean());
            }

            adapter.replaceItems(dataSource);
        } else {
            // Clears the adapter by passing an empty list. The list's visibility is not changed
            // here.
            emptyView.setVisibility(View.VISIBLE);
            adapter.replaceItems(dataSource);
        }
    }

    /**
     * Hands the product back under the "product" key with RESULT_OK, then closes the screen.
     */
    private void sendResult(Product product) {
        Intent intent = new Intent();

        intent.putExtra("product", product);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void initNavBar() {
        TRoadonNavBar navBar = (TRoadonNavBar) findViewById(R.id.navBar);

        // Sets a fixed title. The right button is given an empty handler.
        navBar.setTitle("\u5173\u8054\u5546\u54c1");
        navBar.setNavBarClickListener(new NavbarClickAdapter() {
            @Override
            public void onLeftButtonClick(View v) {
                onBackPressed();
            }

            @Override
            public void onRightButtonClick(View v) {}
        });
    }

    /**
     * Gets the input service through the view's context. Showing the keyboard targets this view;
     * hiding it uses the view's window token.
     */
    static void toggleSoftInput(boolean isOpen, View view) {
        InputMethodManager im = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

        if (isOpen) {
            im.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        } else {
            im.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Called by the more row's click handler.
     */
    final void requestMore() {
        presenter.clearSearch();
    }

    /**
     * Wraps one product as a list row. getData returns the bean itself, and binding is delegated
     * to ProductViewHolder.bind.
     */
    static class ProductBean extends BaseDataBean<ProductBean, ProductViewHolder> {
        Product product;

        public ProductBean(Product product) {
            this.product = product;
        }

        @Override
        public ProductViewHolder createHolder(ViewGroup parent) {
            return new ProductViewHolder(getView(parent, R.layout.product_relation_search_list_item));
        }

        @Override public void bindData(ProductViewHolder holder) {
            holder.bind(this);
        }

        @Override public ProductBean getData() {
            return this;
        }
    }

    static class ProductViewHolder extends BaseRecyclerViewHolder<ProductBean> {
        TextView nameText;

        public ProductViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.product_name);
        }

        /**
         * Sets a new click listener on each bind, so a recycled holder always returns the product
         * it currently shows.
         */
        public void bind(ProductBean dataBean) {
            final Product product = dataBean.product;

            nameText.setText(product.getProductName());

            setItemClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Context context = v.getContext();

                    ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).
                            hideSoftInputFromWindow(nameText.getWindowToken(), 2);

                    // If the view's context is not this activity, the tap does nothing beyond
                    // hiding the keyboard.
                    if (context instanceof ChooseProductActivity) {
                        ((ChooseProductActivity) context).sendResult(product);
                    }
                }
            });
        }
    }

    /**
     * A row with no data, added by showProducts when more results exist.
     */
    static class MoreProductBean extends BaseDisplayBean<MoreProductViewHolder> {

        @Override
        public MoreProductViewHolder createHolder(ViewGroup parent) {
            return new MoreProductViewHolder(getView(parent, R.layout.more_product_relation));
        }
    }

    static class MoreProductViewHolder extends BaseRecyclerViewHolder<MoreProductBean> {

        public MoreProductViewHolder(View itemView) {
            super(itemView);

            // Registered once in the constructor, since this row carries nothing that changes
            // between binds.
            setItemClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Context context = v.getContext();

                    if (context instanceof ChooseProductActivity) {
                        ((ChooseProductActivity) context).requestMore();
                    }
                }
            });
        }
    }
}
