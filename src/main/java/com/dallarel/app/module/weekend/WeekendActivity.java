/*
 * Shows the weekend product list for one destination, chosen from an intent extra, an offline
 * cached response or a server parameter lookup. Request results come back through onHandleData and
 * onHandleErr by module code. The parameter result leads to checkDestAndLoad, which either loads
 * data directly or goes through one of three dialogs or the destination picker. bindData and
 * bindList put responses on screen. The inner listener routes taps from the list, filter bar,
 * buttons and both fragments back into the activity, which shares destId, currentDestId,
 * filterItems and the model's keyword across these paths.
 */
package com.dallarel.app.module.weekend;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dallarel.app.ModuleFactory;
import com.dallarel.app.R;
import com.dallarel.app.bean.dest.DestBean;
import com.dallarel.app.bean.weekend.FilterBarItem;
import com.dallarel.app.bean.weekend.WeekendData;
import com.dallarel.app.bean.weekend.WeekendTopic;
import com.dallarel.app.data.ClickReferData;
import com.dallarel.app.model.weekend.WeekendDataModel;
import com.dallarel.app.model.weekend.WeekendDestListModel;
import com.dallarel.app.model.weekend.WeekendParameterModel;
import com.dallarel.app.module.search.ProductListActivity;
import com.dallarel.app.module.search.SearchFromTypes;
import com.dallarel.app.module.webview.TUrlActionHandler;
import com.dallarel.app.response.DestSurroundingParameterResponse;
import com.dallarel.app.response.WeekendDataResponse;
import com.dallarel.app.widget.TornerexDragableListView;
import com.dallarel.app.widget.weekendbar.CommonFilterBar;
import com.dallarel.config.AppConfig;
import com.dallarel.framework.activity.AndroidDallarelActivity;
import com.dallarel.util.UmengUtil;
import com.dallarel.widget.CommonButton;
import com.dallarel.widget.LoadingView;
import com.tornerex.androidloclib.TornerexLocationManager;
import com.tornerex.androidloclib.bean.TornerexLocation;
import com.tornerex.lib.service.network.http.AbstractProxyId;
import com.tornerex.lib.util.GsonUtil;
import com.tornerex.lib.util.device.DeviceConfig;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WeekendActivity extends AndroidDallarelActivity {

    /**
     * Holds the query (location, destination, current destination, keyword) and the latest weekend
     * response, and the list requests are issued through it.
     */
    WeekendDataModel dataModel;
    private TornerexLocation location;

    private TornerexDragableListView listView; // 列表
    LoadingView loadingView; // loadingView
    
    CommonFilterBar filterBar;

    private CommonButton backButton; // 返回按钮
    private CommonButton searchButton; // 搜索按钮
    private TextView titleView; // 标题

    private WeekendParameterModel parameters; // 获取参数
    private WeekendDestListModel destListModel; // 获取目的地列表
    private DestSurroundingParameterResponse surroundingResponse;
    /**
     * Offline copy read once in onCreate. checkDestAndLoad compares its destination with the
     * server's, and onBackPressed uses it together with latestData to tell whether any list was
     * ever shown.
     */
    private WeekendDataResponse cachedData;
    private WeekendAdapter adapter;

    private WeekendSearchFragment searchFragment;
    private WeekendDestFragment destFragment;
    private View headerView;
    private TextView headerText;
    /**
     * Destination of the bound data. It is set from the intent, the parameter response or each
     * bound response, and copied into the model by loadWeekendData and resetQuery.
     */
    private long destId;

    private WeekendDataResponse latestData;
    /**
     * Filter rows of the last bound response, serialized for the search page.
     */
    private List<FilterBarItem> filterItems;
    /**
     * Stays 0 when AppConfig has no current destination, and is sent to the model as the current
     * destination alongside destId.
     */
    private long currentDestId = 0L;
    
    private static final String weekendTitle = "周末";
    
    private MyUiClickListener clickListener; // UI回调监听

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);        

        // 设置视图
        setContentView(R.layout.activity_activity_weekend);

        // 初始化
        initModels();
        initViews();

        UmengUtil.trackEvent(this, "WeekEndHomeClicked");
        
        DestBean currentDest = AppConfig.getCurrentDest();
        if (currentDest != null) {
        	currentDestId = currentDest.getId();
        }

        location = TornerexLocationManager.INSTANCE.getCurrentLocationWithoutTimeOut();  // 查询位置
        cachedData = dataModel.readOffline();
        // The loading view stays up until a response or error is bound; binding the cache just
        // below replaces it at once.
        loadingView.loading();
        dataModel.setLocation(location);
        
        // A nonzero arg_id opens that destination directly. No cached list is bound and
        // loadDefaultData is not called, so this launch makes no destination-list or parameter
        // request.
        long id = getIntent().getLongExtra("arg_id", 0);
        if (id != 0) {
        	destId = id;
        	dataModel.setDestId(destId);
            dataModel.setCurDestId(currentDestId);
        	dataModel.requestItems();
        } else {        	
        	// The cached copy is bound at once with a filter reset, and its destination seeds the
        	// request's destination before parameters arrive.
        	if (dataModel != null && cachedData != null) {
        		// 先绑定数据，同时显示缓存的列表
        		bindData(cachedData, true);
        		dataModel.setDestId(cachedData.getDest().getId());
        	}
        	loadDefaultData();        	
        }

    }
    
    /**
     * 执行UI初始化的相关细节
     */
    private void initViews() {

        filterBar = (CommonFilterBar) findViewById(R.id.bar_weekend);
        loadingView = (LoadingView) findViewById(R.id.layout_loadview);
        listView = (TornerexDragableListView) findViewById(R.id.list_activity);

        clickListener = new MyUiClickListener(this); // 初始化监听

        // clickListener must already exist here, because the list, filter bar and adapter all
        // receive it.
        listView.initListView(clickListener);

        // 中间标题栏的设置
        headerView = LayoutInflater.from(this).inflate(R.layout.common_order_top_font, null);
        headerText = (TextView) headerView.findViewById(R.id.titel_txt);       
        titleView = (TextView) findViewById(R.id.txt_dest);
        
        // 应用到列表中
        listView.addHeaderView(headerView);
        listView.setAdapter(getListAdapter());
        
        // 设置监听器
        filterBar.setUiCallBack(clickListener);
        
        // 设置icon
        backButton = (CommonButton) findViewById(R.id.btn_back);
        searchButton = (CommonButton) findViewById(R.id.btn_search);
        backButton.setIconId(R.drawable.new_back_icon, R.drawable.new_back_icon);
        searchButton.setIconId(R.drawable.btn_icon_weekend_search, R.drawable.btn_icon_weekend_search);
        // Back works at once. Search and the title get the listener only in bindData, once a
        // destination and filter items are known.
        backButton.setOnClickListener(clickListener);
        // 设置搜索监听为空
        searchButton.setOnClickListener(null);
    }

    private void initModels() {
        // Must run first in onCreate, since the rest of onCreate reads the offline cache through
        // dataModel and sets its query.
        parameters = new WeekendParameterModel(reqHandler);
        dataModel = new WeekendDataModel(reqHandler);
        destListModel = new WeekendDestListModel(reqHandler);
    }
    
    /**
     * 请求默认的数据
     */
    private void loadDefaultData() {
        // 请求目的地列表
        if (destListModel != null) {
        	// The parameter result is consumed by checkDestAndLoad, which decides what is loaded
        	// next.
        	destListModel.requestDests();
        }

        // 请求参数
        if (parameters != null) {
            parameters.requestParameters(location);        	
        }
        
    }
    

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 处理请求到的数据
     */
    @Override
    public void onHandleData(int module) {
        switch(module) {
        case 12044:
            // 获取到参数
            checkDestAndLoad();
            break;
        case 12045:
            // 获取到数据
        	latestData = dataModel.getWeekendResponse();
        	// The filter bar is rebuilt only when no keyword is set. After refreshWithFilter
        	// stores the bar's query as the keyword, the filtered response keeps the user's
        	// current selections instead of resetting them.
        	bindData(latestData, TextUtils.isEmpty(dataModel.getKeyword()));
        	break;
        case 12046:
            // 翻页数据加载返回
            getListAdapter().appendItems(dataModel.getWeekendResponse().getList());
            listView.loadMoreFinished(dataModel.isLoading());
        	break;
            
        case 12047:
            // 获取到最新数据
        	latestData = dataModel.getWeekendResponse();
            loadingView.ok();
            listView.refreshFinished(dataModel.isLoading());
            // Only the list is rebound on refresh; the title, filter bar and margins keep their
            // current state.
            bindList(latestData);
            if(listView.getAdapter().getCount() > 0){
                listView.setSelection(0);//初始位置
            }
            
        	break;
        case 13031:
        	// The destination list only refreshes the picker while it is attached; otherwise
        	// nothing happens here.
        	if (destFragment != null && destFragment.isAdded()) {
        		destFragment.loadCachedDests();
        	}
        	break;
        }
        super.onHandleData(module);
    }

    /**
     * 处理请求失败
     */
    @Override
    public void onHandleErr(AbstractProxyId id, int code, String msg) {
        switch(id.getValue()) {
        case 12044:
            loadingView.showEmptyView(R.drawable.network_bad, getResources().getString(R.string.clike_loading));
            break;
        case 12045:
            // 获取到最新数据
        	latestData = dataModel.getWeekendResponse();
        	if (latestData == null) {
        		loadingView.showEmptyView(R.drawable.network_bad, getResources().getString(R.string.clike_loading));
        	} else {        		
        		bindData(latestData, TextUtils.isEmpty(dataModel.getKeyword()));
        	}
            
            break;
        }
        super.onHandleErr(id, code, msg);
    }

    /**
     * 主要完成界面上元素的绑定
     * @param data
     */
    private void bindData(WeekendDataResponse data, boolean needResetFilter) {
        loadingView.ok();   
        // Requires a response with a destination, because getDest() is used here before the checks
        // below.
        destId = data.getDest().getId();
        filterItems = data.getScreenList();
        
        // 恢复事件监听
        searchButton.setOnClickListener(clickListener);
        // Search depends on destId and filterItems, which are set just above; the title opens the
        // destination picker.
        titleView.setOnClickListener(clickListener);

        // 标题栏做绑定操作
        if (data != null) {
        	if (data.getDest() != null) {
        		setTitleText(data.getDest().getName());
        	}
        }
        listView.refreshFinished(dataModel.isLoading());
        
        // Items are set while the bar is visible, then the bar is hidden when the list is null or
        // empty. When needResetFilter is false, the bar's visibility and selections stay as they
        // were.
        if (needResetFilter) {
        	filterBar.setVisibility(View.VISIBLE);
        	filterBar.setItemsData(filterItems);
            if (filterItems == null || filterItems.size() == 0) {
                filterBar.setVisibility(View.GONE);
            } else {
            	filterBar.setVisibility(View.VISIBLE);
            }        	
        }
        
        headerView.findViewById(R.id.divider).setVisibility(View.GONE); 
        
        // Must follow the visibility change above, because the margins depend on the bar's current
        // visibility.
        adjustListMargins();
        //重组数据
        bindList(data);
    }
    
    /**
     * 以下代码用来检查目的地，并且决定如何加载数据
     */
    private void checkDestAndLoad() {
    	
    	surroundingResponse = parameters.getParameters();
    	// An id above 0 means the server resolved a destination. For example, cached destination 5
    	// with parameter 7 gives the change dialog, and parameter 5 loads directly.
    	long parameterDestId = surroundingResponse.getWeekendDestId();

    	// With no server destination the checks run in order. A first launch without cache opens
    	// the picker with a banner. With no location fix (null, or latitude -1000) the cached
    	// destination reloads. Otherwise getHasNear picks the city-not-open dialog or the nearby
    	// dialog.
    	if (parameterDestId > 0) {
    		// 有目的地
        	if (cachedData != null && cachedData.getDest().getId() != parameterDestId) {
        		// 位置发生变化
        		showLocationChangedDialog();
        	} else {
        		// Same destination as the cache, or no cache at all: the server's destination is
        		// adopted and loaded.
        		destId = parameterDestId;
        		// 目的地一致
        		loadWeekendData();
                loadingView.loading();     		
        	}
    	} else if (cachedData == null) {
    		// 从前没有数据
    		openDestFragment(true);
    	} else if (location == null || location.getLat() == -1000){
    		// 无法定位
    		loadWeekendData();
    	} else if (!surroundingResponse.getHasNear()) {
    		// 城市未开通的提示
    		showCityNotOpenDialog();
    	} else {    		
    		// Reached only when there is no server destination, cache exists, a location fix
    		// exists and getHasNear is true.
    		showNearbyDialog();
    	}
    }
    
    /**
     * Clears the keyword so the request is unfiltered; destId and currentDestId become the
     * request's destination and current destination.
     */
    final void loadWeekendData() {
    	dataModel.setDestId(destId);
    	dataModel.setKeyword("");
        dataModel.setCurDestId(currentDestId);
    	dataModel.requestItems();
    }
    
    private void showCityNotOpenDialog() {
		// Within a minute of the type-2 timestamp the dialog is skipped, and the destination
		// already in destId loads at once.
		if (!isRefreshNeeded(2)) {
			loadWeekendData();
			return ;
		}
		if (parameters == null || parameters.getParameters() == null) return ;
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		final AlertDialog dialog = builder.create();
		dialog.show();
		final Window window = dialog.getWindow();
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		// Width is fixed at 270dp, converted to pixels for this device. The same sizing is used by
		// all three dialogs.
		lp.width = DeviceConfig.dpToPx(270);
		dialog.getWindow().setAttributes(lp);
		window.setBackgroundDrawable(getResources().getDrawable(R.drawable.glass_panel_bg));
		window.setContentView(R.layout.weekend_location_change_dialog_view);
		// The shared layout has two panels. This dialog uses the single-button cancel panel and
		// hides the change panel and the two-button row.
		window.findViewById(R.id.ll_dialog_change).setVisibility(View.GONE);
		window.findViewById(R.id.ll_dialog_cancel).setVisibility(View.VISIBLE);
		((TextView) window.findViewById(R.id.tv_detail)).setText("很抱歉\n"
				+ "您所在的城市暂未开通周末去哪儿");
		((TextView) window.findViewById(R.id.tv_detail_sub)).setText("您可以通过手动切换城市查看内容");
		window.findViewById(R.id.btn_two_layout).setVisibility(View.GONE);
		
		TextView ok = (TextView) window.findViewById(R.id.i_know);
		ok.setVisibility(View.VISIBLE);
		ok.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				// Confirming records the time and only then requests data, so the list appears
				// after the user acknowledges.
				dialog.dismiss();		
				AppConfig.refreshV31WeekendLastTime();
				loadWeekendData();
			}
		});
    }
    
    private void showNearbyDialog() {
    	// Unlike the city-not-open dialog there is no one-minute check here. Neither button
    	// requests weekend data: cancel resets the stored time and dismisses, and the other button
    	// leaves for the nearby list.
    	if (parameters == null || parameters.getParameters() == null) return ;
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		final AlertDialog dialog = builder.create();
		dialog.show();
		final Window window = dialog.getWindow();
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.width = DeviceConfig.dpToPx(270);
		dialog.getWindow().setAttributes(lp);
		window.setBackgroundDrawable(getResources().getDrawable(R.drawable.glass_panel_bg));
		window.setContentView(R.layout.weekend_location_change_dialog_view);
		window.findViewById(R.id.ll_dialog_change).setVisibility(View.GONE);
		window.findViewById(R.id.ll_dialog_cancel).setVisibility(View.VISIBLE);
		((TextView) window.findViewById(R.id.tv_detail)).setText("很抱歉\n"
				+ "您所在的城市暂未开通周末去哪儿");
		((TextView) window.findViewById(R.id.tv_detail_sub)).setText("推荐您去“附近”查看其他商品");
		View cancel = (TextView) window.findViewById(R.id.btn_ok);
		cancel.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AppConfig.resetV31WeekendLastTime();
				dialog.dismiss();	
			}
		});
		TextView right = (TextView) window.findViewById(R.id.btn_right);
		right.setText("前往附近");
		//进入附近
		right.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// Opens the product list in nearby mode with an empty keyword, the search bar
				// shown and the nearby source type.
				Intent intent = new Intent(WeekendActivity.this, ProductListActivity.class);
				intent.putExtra("searchKeyWords", "");
				intent.putExtra("isNearBy", true);
				intent.putExtra("is_show_search_bar", true);
				intent.putExtra("searchFrom", SearchFromTypes.FROM_NEARBY.getValue());
				startActivity(intent);
			}
		});
    }
    
    /**
     * Types 0, 1 and 2 read three different stored timestamps. Any other type leaves 0, so the
     * elapsed time is the whole epoch time and the result is true.
     */
    private boolean isRefreshNeeded(int refreshType) {
		long refreshTime = 0;
		if (refreshType == 0) {
			refreshTime = AppConfig.getV31WeekendLastTime();
		}else if(refreshType == 1){
			refreshTime = AppConfig.readV31WeekendLastTime();
		}else if (refreshType == 2) {
			refreshTime = AppConfig.loadV31WeekendLastTime();
		}
		// Example: stored 1,000,000 ms and now 1,030,000 ms gives 30,000, not over 60,000, so
		// false; at 1,070,000 ms the result is true.
		return System.currentTimeMillis() - refreshTime > 60*1000;
	}
    
    private void showLocationChangedDialog() {
		// Within a minute of the type-0 timestamp the prompt is skipped and destId loads; this
		// dialog is only reached when a cache exists, and destId still holds the cached
		// destination.
		if (!isRefreshNeeded(0)) {
			loadWeekendData();
			return ;
		}

		if (parameters == null || parameters.getParameters() == null) return ;
		// The server-resolved name and id are captured now for the switch button.
		final String destName = parameters.getParameters().getDestName();
		final long changeToDestId = parameters.getParameters().getWeekendDestId();
		String message = "您当前的位置已更改,是否切换至" + destName +"？";
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		final AlertDialog dialog = builder.create();
		dialog.show();
		final Window window = dialog.getWindow();
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.width = DeviceConfig.dpToPx(270);
		dialog.getWindow().setAttributes(lp);
		window.setBackgroundDrawable(getResources().getDrawable(R.drawable.glass_panel_bg));
		window.setContentView(R.layout.weekend_location_change_dialog_view);
		// This dialog uses the two-button change panel, unlike the other two dialogs.
		window.findViewById(R.id.ll_dialog_change).setVisibility(View.VISIBLE);
		window.findViewById(R.id.ll_dialog_cancel).setVisibility(View.GONE);
		((TextView) window.findViewById(R.id.message_2_tv)).setText(message);
		//取消
		TextView cancel = (TextView) window.findViewById(R.id.btn_ok);
		cancel.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//取消后1分钟内不再弹出此对话框
				AppConfig.setV31WeekendLastTime();
				// The model's destId still holds the cached destination set in onCreate, because this
				// dialog is only reached when cached data exists.
				dataModel.requestItems();
				dialog.dismiss();	
			}
		});
		//切换
		TextView right = (TextView) window.findViewById(R.id.btn_right);
		right.setText("切换");
		right.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// resetQuery sets the old destId on the model; it is overwritten with the new
				// destination just below. The filter bar stays hidden until the new data is bound.
				resetQuery();
                filterBar.setVisibility(View.GONE);
				setTitleText(destName);
				dataModel.setDestId(changeToDestId);
				dataModel.requestItems();
                loadingView.loading();
			}
		});
	}
    

    
    /**
     * 绑定列表内容
     * @param data 数据对象
     */
    private void bindList(WeekendDataResponse data) {
    	// Order of preference: the response's own list (an array) when it is non-empty; otherwise
    	// the default list, with its title in the header and the divider shown; otherwise the
    	// empty view.
    	if (data.getList() != null && data.getList().length > 0) {    		
    		getListAdapter().setItems(data.getList()); // 设置列表元素
            headerView.findViewById(R.id.divider).setVisibility(View.GONE);
    	} else if (data.getDefaultList() != null && data.getDefaultList().size() > 0) {
            headerView.findViewById(R.id.divider).setVisibility(View.VISIBLE);
	    	getListAdapter().setItems(data.getDefaultList()); // 设置默认列表元素
	    	// The server title carries a backslash followed by n as plain text. These become real
	    	// line breaks, so "a\nb" shows as two lines.
	    	String defaultTitle = data.getDefaultTitle().replace("\\n", "\n");
	    	headerText.setText(defaultTitle);
    	} else {
    		// With no items only the empty view changes; the adapter keeps its previous items.
    		loadingView.showEmptyView(R.drawable.no_weekend_info,
    				"请更换个筛选条件试试");
    	}
    	
    }
    
    /**
     * 调整首部和下拉列表的位置
     */
    private void adjustListMargins() {
    	RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) listView.getLayoutParams();
    	// A 44dp top margin when the filter bar shows and 0 otherwise, applied to both the list
    	// and the loading view so neither sits under the bar. The params objects are changed in
    	// place.
    	if (filterBar.getVisibility() == View.VISIBLE) {
    		params.topMargin = DeviceConfig.dpToPx(44);
    	} else {
    		params.topMargin = DeviceConfig.dpToPx(0);
    	}
    	RelativeLayout.LayoutParams loadingParams = (RelativeLayout.LayoutParams) loadingView.getLayoutParams();
    	if (filterBar.getVisibility() == View.VISIBLE) {
    		loadingParams.topMargin = DeviceConfig.dpToPx(44);
    	} else {
    		loadingParams.topMargin = DeviceConfig.dpToPx(0);
    	}
    }
    
    /**
     * Callers that switch destination overwrite the model's destId right after this.
     */
    final void resetQuery() {
    	dataModel.setLocation(location);
    	dataModel.setDestId(destId);
        dataModel.setCurDestId(currentDestId);
    	dataModel.setKeyword("");
    }
        
    /**
     * 获取Adapter
     */
    private WeekendAdapter getListAdapter() {
        // The adapter is created once. Its product listener is reattached on every call, so calls
        // must come after clickListener exists, as in initViews.
        if(adapter == null) {
            adapter = new WeekendAdapter(this);
        }
        adapter.setOnProductClickedListener(clickListener);
        return adapter;
    }

    @Override
    protected int getRootIdForClean() {
        return 0;
    }
    
    /**
     * 设置标题
     * @param cityName 城市的文字名称
     */
    private void setTitleText(String cityName) {
    	// For example, a city named X gives "周末 · X".
    	titleView.setText(weekendTitle + " · " + cityName);    	
    }
    
    /**
     * filterbar强制刷新事件
     */
    public void refreshWithFilter() {
    	loadingView.loading();
    	// The bar's query becomes the keyword. Later data responses then skip the filter reset,
    	// and product clicks report the filtered flag 1.
    	dataModel.setKeyword(filterBar.getQueryString());
    	dataModel.reloadWithFilter();
    }
    
    /**
     * 打开搜索页
     */
    public void openSearchFragment() {
    	String filterItemsJson = "";
    	// An empty string is passed when there are no filter items, rather than the JSON of an
    	// empty list.
    	if (filterItems != null && filterItems.size() > 0) {
    		filterItemsJson = GsonUtil.toJson(filterItems);
    	}
    	// Any open filter dropdown is closed before the search page slides in over it.
    	filterBar.hideListView();
    	searchFragment = WeekendSearchFragment.newInstance(filterItemsJson);
    	searchFragment.setSearchUiCallBack(clickListener);
    	searchFragment.setSearchParams(location, destId, currentDestId);
    	FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
    	transaction.setCustomAnimations(R.anim.fragment_slide_up_in, R.anim.fragment_slide_up_out);
    	// This replaces whatever is in layout_fragment, including the destination picker.
    	// commitAllowingStateLoss lets it run after the state is saved, but such a commit is not
    	// restored.
    	transaction.replace(R.id.layout_fragment, searchFragment).commitAllowingStateLoss();
    }
    
    /**
     * 关闭搜索页
     */
    final void closeSearchFragment() {
    	// Removal happens only while the page is visible, whereas onBackPressed checks isAdded.
    	if (searchFragment != null && searchFragment.isVisible()) {
    		getSupportFragmentManager().beginTransaction().remove(searchFragment).commitAllowingStateLoss();
    	}
    }
    
    private void openDestFragment(boolean needBanner) {
    	filterBar.hideListView();
    	// A new picker is built each time. needBanner is true for a first launch without cached
    	// data and false when opened from the title.
    	destFragment = new WeekendDestFragment();
    	destFragment.setHasBanner(needBanner);
    	destFragment.setItemClickedListener(clickListener);
    	getSupportFragmentManager().beginTransaction().replace(R.id.layout_fragment, destFragment).commitAllowingStateLoss();
    }
    
    final void closeDestFragment() {
    	if (destFragment != null && destFragment.isVisible()) {
    		getSupportFragmentManager().beginTransaction().remove(destFragment).commitAllowingStateLoss();
    	}
    }
    
    /**
     * 以下接口方法是为了响应并处理来自于Fragment中的用户事件
     */
    public class MyUiClickListener implements 
    View.OnClickListener, 
    WeekendAdapter.WeekendProductClicked,
    WeekendDestFragment.WeekendDestItemClickedListener,
    WeekendSearchFragment.onSearchUiCallBack,
    TornerexDragableListView.DragableListViewCallBack,
    CommonFilterBar.OnWeekendBarClicked {

		/**
		 * One listener is shared by the list, adapter, filter bar, buttons and both fragments, so
		 * all their events end in this activity's methods.
		 */
		final WeekendActivity activity;
		
		public MyUiClickListener(WeekendActivity activity) {
			this.activity = activity;
		}
		
		
		@Override
		public void onBarListItemViewClicked(FilterBarItem item) {
			// Both filter bar callbacks refresh with the bar's query and log the checked title.
			activity.refreshWithFilter();		
			Map<String, String> properties = new HashMap<String, String>();
			properties.put("type", item.getCheckedTitle());
			UmengUtil.trackEventWithParams(activity, "WeekEndHomeFilter", properties);
		}

		@Override
		public void onBarItemChecked(FilterBarItem item) {
			activity.refreshWithFilter();
			//友盟统计
			Map<String, String> properties = new HashMap<String, String>();
			properties.put("type", item.getCheckedTitle());
			UmengUtil.trackEventWithParams(activity, "WeekEndHomeFilter", properties);
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) { // UI控件回调
	            case R.id.btn_back: {
	                onBackPressed();
	                break;
	            }
	            
	            case R.id.txt_dest: {
            		// 打开地点选择
            		openDestFragment(false);	            	
	            	break;
	            }
                // The search case has no break and falls into default, which does nothing more.
                case R.id.btn_search:
                	UmengUtil.trackEvent(activity, "WeekEndHomeSearchClicked");
                	openSearchFragment();
	            default:
	                break;
	            }
		}

		@Override
		public void onTagSelected(String categoryName, FilterBarItem item) {
			// A tag chosen on the search page closes the page, and the category is then applied on
			// the filter bar.
			closeSearchFragment();
			//友盟统计
			Map<String, String> properties = new HashMap<String, String>();
			properties.put("type", categoryName);
			UmengUtil.trackEventWithParams(activity, "WeekEndHomeFilter", properties);

			filterBar.chooseCate(categoryName, item);
		}


		@Override
		public void onDestClicked(long destId, String name) {
			// The destId parameter shadows the field. resetQuery copies the old field value, then
			// the clicked id replaces it in the model; the field itself updates when the response
			// is bound.
			closeDestFragment();
			resetQuery();
			filterBar.setVisibility(View.GONE);
			setTitleText(name);
			dataModel.setDestId(destId);
			dataModel.requestItems();
			loadingView.loading();
		}


		@Override
		public void onProductClicked(WeekendData item, int position) {
			
			// Type 2 is a topic opened by its URL, and types 1 and 3 open a product page; other
			// types do nothing.
			if (item.getType() == 2) {
				
				WeekendTopic topic = item.getTopic();
				UmengUtil.trackEvent(activity, "WeekEndHomeTopicClicked");
				UmengUtil.trackEvent(activity, "WeekEndHomeListClicked");
		    	ClickReferData referData = null;
		    	// Refer data is attached only when the target URL is exactly /weekplay/topic, with
		    	// or without a trailing slash.
		    	if (TUrlActionHandler.isUrlPatternFind(topic.getTargetUrl(), "^/weekplay/topic(/?)$")) {
		    		referData = new ClickReferData(ClickReferData.CLICK_PRODUCT_WEEKEND_TOPIC_MORE, "" + topic.getId(), "" + position);
		    	}
				
				TUrlActionHandler.handleUrl(activity, topic.getTargetUrl(), topic.getTitle(), referData,
		    			-1);
			} else if (item.getType() == 1
					|| item.getType() == 3) {
				UmengUtil.trackEvent(activity, "WeekEndHomeProductClicked");
				UmengUtil.trackEvent(activity, "WeekEndHomeListClicked");

				// The second field is 0 for an unfiltered list and 1 when a keyword is set.
				ClickReferData referData = new ClickReferData(ClickReferData.CLICK_PRODUCT_WEEKEND, String.valueOf(TextUtils.isEmpty(dataModel.getKeyword()) ? 0 : 1), String.valueOf(position));
				long productId = item.getProduct().getProductId();
				ModuleFactory.getInstance().openProductPage(activity, productId, referData, ProductListActivity.class.getName());
			}
		}


		@Override
		public void onRefresh() {
			dataModel.requestItems();
		}


		@Override
		public void onRequestMore() {
			dataModel.onStop();
		}
		
    }
    
    @Override
    public void onBackPressed() {
    	// Back closes the search page first, then the destination picker. If the picker is open
    	// and nothing was ever shown (no cache and no response), back leaves the activity instead,
    	// since no list lies behind it.
    	if (searchFragment != null && searchFragment.isAdded()) {
    		closeSearchFragment();
    	} else if (destFragment != null && destFragment.isAdded()) {
    		if (cachedData == null && latestData == null) {
    			super.onBackPressed();
    		} else {
    			closeDestFragment();
    		}
    	} else {
    		super.onBackPressed();
    	}
    }
}
