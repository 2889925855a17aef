/*
 * Shows a searchable list of weekend destinations. onCreate sets up the search box inside the nav
 * bar and requests the list. onHandleData merges the hot and regular destinations, tags each with
 * a group label, sorts them by abbreviated pinyin and hands them to a WeekendDestFragment. Typed
 * text goes through a SimpleFilter that is built lazily over the current list, and its results
 * return through finishedFilter to update the fragment. Leaving by the nav bar's left button or
 * the back key hides the soft keyboard first.
 */
package com.dallarel.app.module.localdeal;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Filter;

import com.dallarel.app.bean.dest.DestBean;
import com.dallarel.app.model.dest.GetDestListModel;
import com.dallarel.app.module.destTravel.DestSurroundingFragment;
import com.dallarel.app.troadon.R;
import com.dallarel.app.widget.TroadonFragmentNavBarWithEditTextView;
import com.dallarel.framework.activity.AndroidDallarelActivity;
import com.tornerex.lib.util.resource.ColorUtil;
import com.tornerex.lib.util.device.DeviceConfig;
import com.dallarel.widget.LoadingView;
import com.dallarel.widget.SearchEditText;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * 周边热门目的地二级页面
 * 可搜索、显示热门标识的项，重新按照拼音排序
 */
public class WeekendDestActivity extends AndroidDallarelActivity
implements SearchEditText.SearchEditTextListener,TroadonFragmentNavBarWithEditTextView.NavBarClickListener,
AbstractFilter.FilterFinishedListener <DestBean>{
    
    /**
     * Combined and sorted list of hot and regular destinations; it stays null until the first
     * response is handled.
     */
    private ArrayList <DestBean> dests;
    private GetDestListModel model;
    
    private TroadonFragmentNavBarWithEditTextView navbar;
    private SearchEditText editText;
    private LoadingView loading;
    private WeekendDestFragment weekendDestFragment;
    
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.weekend_dest_layout);
        navbar = (TroadonFragmentNavBarWithEditTextView)findViewById(R.id.navbar);
        navbar.getLeftButton().setVisibility(View.VISIBLE);
        navbar.setLeftButtonIcon(R.drawable.icon_actionbar_up, R.drawable.icon_actionbar_up);
        navbar.getRightButton().setVisibility(View.GONE);
        editText = (SearchEditText)(navbar.findViewById(R.id.search_view));
        editText.setBackgroundResource(R.drawable.round_corner_search_view_bg);
        navbar.setPadding(0, 0, DeviceConfig.getPxByDp(8), 0);
        editText.setEditTextHint("输入目的地名称或者首字母");
        editText.setEditTextSizeDp(14);
        editText.setEditTextColor(ColorUtil.getColor(R.color.black));
        editText.setSearchEditTextListener(this);
        navbar.setNavBarClickListener(this);
        
        loading = (LoadingView)findViewById(R.id.loading);
        // The result is read back from model.getResponse() in onHandleData when command 13019
        // arrives.
        model = new GetDestListModel(this.reqHandler);
        model.requestWeekendDepartDest(0);
        // The loading view stays up until onHandleData calls loading.ok().
        loading.loading();
    }
    public void onHandleData(int cmd){
        switch (cmd) {
        case 13019:
            loading.ok();
            dests = new ArrayList <DestBean>();
            // Dropping the filter makes getFilter build a new SimpleFilter over the new list;
            // otherwise searches would keep filtering the list from an earlier response.
            filter = null;
            DestBean [] hotDests = model.getResponse().getHotDestList();
            // This local array shadows the field, which is why the field is reached as this.dests
            // below.
            DestBean [] dests = model.getResponse().getDestList();
            // A missing array counts as length 0, so its loop is skipped.
            final int hotLen = (hotDests == null) ? 0 : hotDests.length;
            final int destLen = (dests == null) ? 0 : dests.length;
            // Hot entries are added first with the hot label, then all others with the
            // all-destinations label, so an entry present in both arrays appears twice.
            for(int i = 0; i< hotLen ; i++ ){
                hotDests[i].testFlag = "热门";
                this.dests.add(hotDests[i]);
            }
            for (int i = 0; i < destLen; i++) {
                dests[i].testFlag = "全部目的地";
                this.dests.add(dests[i]);
            }
            
            // Collections.sort is stable, so entries with equal keys keep their hot-before-regular
            // order; hot entries are otherwise mixed into the alphabetical order rather than
            // grouped at the top.
            Collections.sort(this.dests, new DestComparator());
            weekendDestFragment = WeekendDestFragment.newInstance(this.dests, DestSurroundingFragment.PARAM_FROM);
            // The fragment is attached only when the layout has the list container.
            if (findViewById(R.id.weekend_dest_list) != null) {
                final FragmentManager fragmentMgr = getSupportFragmentManager();
                fragmentMgr.beginTransaction().replace(R.id.weekend_dest_list, weekendDestFragment).commit();
                fragmentMgr.beginTransaction().show(weekendDestFragment).commit();
            }
        }
       // The superclass handler runs for every command, including ones not handled here.
       super.onHandleData(cmd);
    }

    public void onHandleErrMsg(int cmd,int err,String errMsg){

        super.onHandleErrMsg(cmd,err,errMsg);
    }
    
    
    @Override
    protected int getRootIdForClean() {
        return 0;
    }
    private SimpleFilter filter;
    public void search(String key) {
        
    }
    /**
     * length() >= 0 holds for any string, so every non-null key, including an empty one, is passed
     * to the filter.
     */
    public void onTextChanged(String key) {
        if(null != key && key.length() >= 0){
            getFilter().filter(key);
        }
    }
    /**
     * The filter is created on first use after each data response, and keeps the list that dests
     * held at that moment.
     */
    public Filter getFilter() {
        // Registering this activity as listener routes the filter's results to finishedFilter.
        if(filter ==null){
            filter = new SimpleFilter(dests);
            filter.setListener(this);
        }
        return filter;
    }
    public void onEditTextFocus(boolean hasfocus) {
        
    }
    public void resetSearchResult() {
        
    }
    public void onTitleClick(View view) {
        
    }
    public void onLeftButtonClick(View view) {
        onBackPressed();
    }
    public void onRightButtonClick(View view) {
        
    }
    @Override
    public void finishedFilter(ArrayList <DestBean> results) {
        // Results that arrive before the first response has created the fragment are dropped.
        if (weekendDestFragment == null) {
            return;
        }
        // A non-empty result replaces the fragment's data; an empty one shows the fragment's empty
        // view instead.
        if(results.size() != 0){
            weekendDestFragment.hideLoadingView();
            weekendDestFragment.setDatas(results);
        }else{
            weekendDestFragment.showEmptyView();
        }
    }
    @Override
    public void onBackPressed(){
        // onLeftButtonClick also routes here, so both ways out hide the keyboard.
        hideKeyBoard();
        super.onBackPressed();
    }
    public void hideKeyBoard(){
        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        // If the input method service is unavailable, the keyboard step is skipped.
        if (imm != null) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
    public class DestComparator implements Comparator <DestBean> {
        /**
         * 按照得到汉字的拼音的首字母进行排序
         */
        public int compare(DestBean dest1, DestBean dest2) {
            // Both keys are upper-cased, so "bj" and "SH" compare as "BJ" and "SH", and BJ sorts
            // first.
            return dest1.getAbbrPinyin().toUpperCase().compareTo(dest2.getAbbrPinyin().toUpperCase());
        }

    }
    
}
