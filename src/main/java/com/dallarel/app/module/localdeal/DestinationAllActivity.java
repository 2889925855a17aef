/*
 * Loads the destination list from the server, splits it into domestic and foreign tabs, and offers
 * a search overlay over the combined list. initViews starts the request and shows the loading
 * state. onHandleData stores the response and calls setupDests, which merges the hot, destination
 * and country arrays, sorts them, installs a hidden FilterDestFragment and sets up the two-page
 * pager. Typed text runs through a SimpleFilter over allDests, and onFilterFinished pushes the
 * results into the overlay. Focusing the search field shows the overlay, and back or the right
 * button hides it before the activity can close.
 */
package com.dallarel.app.module.localdeal;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Filter;
import android.widget.RelativeLayout;

import com.dallarel.app.ClientErr;
import com.dallarel.app.R;
import com.dallarel.app.bean.dest.DestBean;
import com.dallarel.app.model.dest.GetDestListModel;
import com.dallarel.app.response.DestListResponse;
import com.dallarel.app.widget.TroadonFragmentNavBarWithEditTextView;
import com.dallarel.config.AppConfig;
import com.dallarel.framework.activity.AndroidDallarelActivity;
import com.dallarel.util.UmengUtil;
import com.dallarel.widget.LoadingView;
import com.dallarel.widget.SearchEditText;
import com.dallarel.widget.viewpager.PagerSlidingTabStrip;
import com.tornerex.lib.util.device.DeviceConfig;
import com.tornerex.lib.util.resource.ColorUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class DestinationAllActivity extends AndroidDallarelActivity implements AbstractFilter.FilterFinishedListener<DestBean>, TroadonFragmentNavBarWithEditTextView.NavBarClickListener, SearchEditText.SearchEditTextListener {

    /**
     * Read from the "from" intent extra; it chooses which load call initViews makes and is passed
     * to both tab fragments.
     */
    String fromSource;
    DestListAllFragment domesticFragment;
    DestListAllFragment foreignFragment;

    /**
     * The same list objects are cleared and refilled on every load, and they are the lists handed
     * to the tab fragments.
     */
    ArrayList<DestBean> domesticDests = new ArrayList<DestBean>();
    ArrayList<DestBean> foreignDests = new ArrayList<DestBean>();
    private ArrayList<DestBean> allDests = new ArrayList<DestBean>();
    private ViewPager viewPager;
    private FilterDestFragment filterFragment;

    private GetDestListModel destListModel;
    private LoadingView loadingView;
    private DestListResponse response;
    private PagerSlidingTabStrip tabStrip;
    private TroadonFragmentNavBarWithEditTextView navBar;
    private SearchEditText searchEditText;
    
    /**
     * Both tab listeners log the same analytics event when an item is clicked.
     */
    DestListAllFragment.DestItemOnClickedListener  domesticClickListener =  new DestListAllFragment.DestItemOnClickedListener() {
        
        public void onClicked() {
            UmengUtil.trackEvent(DestinationAllActivity.this, "LocalDealSearchResultClicked");
        }
    };
    
    private DestListAllFragment.DestItemOnClickedListener foreignClickListener = new DestListAllFragment.DestItemOnClickedListener() {
        
        @Override
        public void onClicked() {
            UmengUtil.trackEvent(DestinationAllActivity.this, "LocalDealSearchResultClicked");
            
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The slide-in transition here is paired with the slide-out that finish applies.
        overridePendingTransition(R.anim.slide_in_right_to_left, R.anim.slide_out_current_activity);
        setContentView(R.layout.activity_localdeal_destinfoall);
        readIntentExtras();
        initViews();
    }

    @Override
    protected int getRootIdForClean() {
        return 0;
    }

    private void readIntentExtras() {
        fromSource = getIntent().getStringExtra("from");
    }

    /**
     * Stays null until getFilter first runs, and setupDests resets it so the next search covers
     * the newly loaded allDests.
     */
    private SimpleFilter filter = null;
    /**
     * True while the search overlay is shown; onBackPressed uses it to close the overlay instead
     * of the activity.
     */
    private boolean filterActive = false;

    private void initViews() {
        destListModel = new GetDestListModel(reqHandler);
        loadingView = (LoadingView) findViewById(R.id.loadingview_af_destinfo_all);
        viewPager = (ViewPager) findViewById(R.id.vp_destinfo_all);
        navBar = (TroadonFragmentNavBarWithEditTextView) findViewById(R.id.top_nav_bar);
        searchEditText = navBar.getSearchEditText();
        searchEditText.setBackgroundResource(R.drawable.rounded_rectangle_search);
        searchEditText.setEditTextHint("输入目的地名称或首字母");
        searchEditText.setEditTextSizeDp(14);
        searchEditText.setEditTextColor(ColorUtil.getColor2(R.color.c9));
        searchEditText.setSearchEditTextListener(this);
        
        navBar.setNavBarClickListener(this);
        navBar.getLeftButton().setVisibility(View.GONE);
        navBar.getRightButton().setIcon(null, null);
        navBar.getRightButton().setText("关闭");
        navBar.getRightButton().setTextColor(ColorUtil.getColor2(R.color.cc3), ColorUtil.getColor2(R.color.cc3));

        RelativeLayout.LayoutParams et_lp = (RelativeLayout.LayoutParams) searchEditText.getLayoutParams();
        et_lp.setMargins(DeviceConfig.dpToPx(15), 0, 0, 0);
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tab_strip_af_destinfo_all);
        // Each of the two tabs takes half the screen width.
        tabStrip.setTabViewWidth(DeviceConfig.getScreenWidth() / 2);

        // Coming from SingleDestinationActivity uses the by-id load; any other source, including
        // no extra, uses the general list load.
        if (fromSource != null && fromSource.equals(SingleDestinationActivity.class.getSimpleName())) {
            destListModel.loadDestListById(0);
        } else {
            destListModel.loadDestList(0, "");
        }
        // The loading state lasts until onHandleData calls ok or onHandleErrMsg shows the empty
        // state.
        loadingView.loading();
    }

    private void setupDests() {
        domesticDests.clear();
        foreignDests.clear();
        
        // With no response, both tab lists remain empty and no pager adapter is installed.
        if (response != null) {
            DestBean[] hotdests = response.getHotDestList();
            DestBean[] alldests = response.getDestList();
            DestBean[] allcountrys = response.getCountryList();
            int hotdestCount = 0;
            int alldestCount = 0;
            int allcountryCount = 0;

            if (hotdests != null) {
                hotdestCount = hotdests.length;
            }
            if (alldests != null) {
                alldestCount = alldests.length;
            }
            if (allcountrys != null) {
                allcountryCount = allcountrys.length;
            }

            // A new list object is created here, which is why the cached filter, built over the
            // old list, is cleared just after sorting.
            allDests = new ArrayList<DestBean>();
            for (int i = 0; i < hotdestCount; i++) {
                // Hot items get one testFlag label, while destination and country items get
                // another.
                hotdests[i].testFlag = "热门";
                allDests.add(hotdests[i]);
                if (!hotdests[i].isForeign()) {
                    domesticDests.add(hotdests[i]);
                } else {
                    foreignDests.add(hotdests[i]);
                }
            }
            for (int i = 0; i < alldestCount; i++) {
                alldests[i].testFlag = "全部目的地";
                allDests.add(alldests[i]);
                if (!alldests[i].isForeign()) {
                    domesticDests.add(alldests[i]);
                } else {
                    foreignDests.add(alldests[i]);
                }
            }
            for (int i = 0; i < allcountryCount; i++) {
                allcountrys[i].testFlag = "全部目的地";
                allDests.add(allcountrys[i]);
                if (!allcountrys[i].isForeign()) {
                    domesticDests.add(allcountrys[i]);
                } else {
                    foreignDests.add(allcountrys[i]);
                }
            }
            Collections.sort(allDests, new DestComparator());
            filter = null;
            Collections.sort(domesticDests, new DestComparator());
            Collections.sort(foreignDests, new DestComparator());

            // A fresh overlay fragment is created on each load. It replaces whatever is in the
            // overlay container and is then hidden, and commitAllowingStateLoss lets this run even
            // when the network result arrives after state has been saved.
            filterFragment = new FilterDestFragment();
            if(findViewById(R.id.fr_filter_overlay) != null){
                FragmentManager fm = getSupportFragmentManager();
                fm.beginTransaction().replace(R.id.fr_filter_overlay, filterFragment).commitAllowingStateLoss();
                fm.beginTransaction().hide(filterFragment).commitAllowingStateLoss();
            }
            // Tab order is fixed: page 0 shows domestic destinations and page 1 shows foreign
            // ones.
            viewPager.setAdapter(new DestListFragmentAdapter(getSupportFragmentManager()));
            tabStrip.setViewPager(viewPager);
            tabStrip.setUnderlineColorResource(R.color.ce3);
            tabStrip.setIndicatorHeight(DeviceConfig.dpToPx(3));

            tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageSelected(int position) {
                    // Selecting a tab logs which tab was chosen and scrolls that tab's list back
                    // to the top.
                    if (position == 0) {
                        UmengUtil.trackEvent(DestinationAllActivity.this, "LocalDealDomesticSegClicked");
                        if (domesticFragment != null) {
                            domesticFragment.scrollToTop();
                        }
                    } else {
                        UmengUtil.trackEvent(DestinationAllActivity.this, "LocalDealForeignSegClicked");
                        if (foreignFragment != null) {
                            foreignFragment.scrollToTop();
                        }
                    }
                }

                @Override
                public void onPageScrolled(int arg0, float arg1, int arg2) {
                }

                @Override
                public void onPageScrollStateChanged(int arg0) {
                }

            });

            // Opens on the tab matching the current destination; with none set, the pager stays on
            // its default page.
            DestBean currentDest = AppConfig.getCurrentDest();
            if(currentDest != null){
                if(currentDest.isForeign()){
                    viewPager.setCurrentItem(1);
                }else{
                    viewPager.setCurrentItem(0);
                }
            }
            
        }
    }
    
    public  void onBackPressed() {
        // Back first closes an open overlay, clearing the search text, hint and focus; only with
        // no overlay does it leave the activity.
        if(filterActive){
            if(findViewById(R.id.fr_filter_overlay) != null){
                FragmentManager fm = getSupportFragmentManager();
                fm.beginTransaction().hide(filterFragment).commitAllowingStateLoss();
                searchEditText.setEditTextHint("输入名称或者首字母进行查询");
                searchEditText.setEditTextWord("");
                searchEditText.clearFocus();
                filterActive = false;
            }
            // Restores the right button text that onEditTextFocus replaced while the overlay was
            // open.
            navBar.getRightButton().setText("关闭");
        }else{
            super.onBackPressed();
        }
    }

    public void finish() {
        // The soft keyboard is hidden while the search field still has a window token, before the
        // activity finishes.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);

        super.finish();
        overridePendingTransition(0, R.anim.slide_out_left_to_right);
    }

    @Override
    public void onHandleData(int what) {
        switch (what) {
        // destination list loaded
        case 13002:
        case 13019:
            loadingView.ok();
            response = destListModel.getResponse();
            setupDests();
            break;
        default:
            break;
        }
    }

    @Override
    public void onHandleErrMsg(int reqType, int errCode, String errMsg) {
        // Client-side errors show the empty-data placeholder, and any other error goes to the base
        // activity's handling.
        if (ClientErr.isClientError(errCode)) {
            showEmptyState();
        } else {
            super.onHandleErrMsg(reqType, errCode, errMsg);
        }
    }

    private void showEmptyState() {
        if (loadingView != null) {
            loadingView.showEmptyView(R.drawable.place_holder_location, getResources().getString(R.string.destination_empty_data));
        }
    }

    // TroadonFragmentNavBarWithEditTextView
    @Override
    public void onTitleClick(View v) {

    }

    @Override
    public void onLeftButtonClick(View v) {

    }

    @Override
    public void onRightButtonClick(View v) {
        // The right button behaves like back, so it closes the overlay if one is open and
        // otherwise closes the activity.
        onBackPressed();
    }

    @Override
    public void search(String keyword) {

    }

    @Override
    public void onTextChanged(String text) {
        // Any non-null text, including an empty string, goes to the filter, and clearing the field
        // leads onFilterFinished to hide the overlay header.
        if (text != null && text.length() >= 0) {
            getFilter().filter(text);
        }
    }

    @Override
    public void onEditTextFocus(boolean focus) {
        // The overlay opens only when the field gains focus after a successful load has created
        // filterFragment.
        if (findViewById(R.id.fr_filter_overlay) != null && focus) {
            if(filterFragment != null){
                FragmentManager fm = getSupportFragmentManager();
                fm.beginTransaction().show(filterFragment).commitAllowingStateLoss();
                filterActive = true;
                navBar.getRightButton().setText("取消");
            }
        }
    }

    @Override
    public void resetSearchResult() {

    }

    /**
     * Created on first use after each load, over the allDests list current at that call.
     */
    public Filter getFilter() {
        if (filter == null) {
            filter = new SimpleFilter(allDests);
            filter.setFinishedListener(this);
        }

        return filter;
    }

    @Override
    public void onFilterFinished(ArrayList<DestBean> result) {
        // Non-empty results fill the overlay. An empty result shows the empty view only if the
        // field has text, and otherwise just hides the header.
        if (filterFragment != null) {
            if (result != null && result.size() != 0) {
                filterFragment.hideLoading();
                filterFragment.setDests(result);
                filterFragment.showHeader();
            } else {
                if(!TextUtils.isEmpty(searchEditText.getText().toString())){
                    filterFragment.showEmptyView();
                }else{
                    filterFragment.hideHeader();  

                }
            }
        }
    }
    


    public String getSearchText() {
        return searchEditText.getText();
    }

    public class DestComparator implements Comparator {
        @Override
        public int compare(Object arg0, Object arg1) {
            return compareDests((DestBean) arg0, (DestBean) arg1);
        }
        public int compareDests(DestBean bean0, DestBean bean1) {
            // Sorts by upper-cased abbreviated pinyin and breaks ties by higher product count.
            // Example: "bj" and "BJ" compare equal, and with counts 5 and 9 the result 9-5=4
            // places the bean with 9 first.
            int result = bean0.getAbbrPinyin().toUpperCase().compareTo(bean1.getAbbrPinyin().toUpperCase());
            return result == 0 ? bean1.getPrdCnt() - bean0.getPrdCnt() : result;
        }
    }

    class DestListFragmentAdapter extends FragmentPagerAdapter {

        /**
         * Title order matches the page positions that getItem switches on.
         */
        private final String[] titles = { "境内", "境外" };

        public DestListFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public Fragment getItem(int position) {
            // Each fragment is created once and then cached in its activity field; positions other
            // than 0 and 1 return null, but getCount only allows those two.
            DestListAllFragment f = null;
            switch (position) {
            case 0:
                if (domesticFragment == null) {
                    domesticFragment = DestListAllFragment.newInstance(domesticDests, fromSource, 0);
                    domesticFragment.setItemClickListener(domesticClickListener);
                }
                f = domesticFragment;
                break;
            case 1:
                if (foreignFragment == null) {
                    foreignFragment = DestListAllFragment.newInstance(foreignDests, fromSource, 1);
                    foreignFragment.setItemClickListener(domesticClickListener);
                }
                f = foreignFragment;
                break;
            }

            return f;
        }

        @Override
        public int getCount() {
            // Always two pages, one for each title.
            return titles.length;
        }

    }

}
