/*
 * Shows a destination guide page. The arguments carry the destination id, the name, a nearby flag
 * and optional referral data. When the view is created, a GetCatUnderDestModel gets the last known
 * location and is refreshed, and its results come back through onHandleData. The first full
 * response records the destination in the visited history, builds a SingleDestinationAdapter and
 * installs a scroll listener that switches the top bar between transparent and opaque, while
 * load-more callbacks only refresh the list. The adapter calls back into onRequestMore and
 * onReqeustRefreshData for paging and pull-to-refresh, and the search button opens
 * ProductListActivity for the same destination.
 */
package com.dallarel.app.module.localdeal;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dallarel.app.ClientErr;
import com.dallarel.app.bean.dest.DestBean;
import com.dallarel.app.bean.dest.DistanceUtil;
import com.dallarel.config.AppConfig;
import com.dallarel.app.data.ClickReferData;
import com.dallarel.app.model.dest.GetCatUnderDestModel;
import com.dallarel.app.module.search.ProductListActivity;
import com.dallarel.app.module.search.SearchFromTypes;
import com.dallarel.app.response.CatUnderDestResponse;
import com.dallarel.app.troadon.R;
import com.dallarel.app.widget.TornerexDragableListView;
import com.dallarel.framework.BaseFragment;
import com.dallarel.storage.DestinationVisitedDBAdapter;
import com.dallarel.util.UmengUtil;
import com.tornerex.lib.util.device.DeviceConfig;
import com.dallarel.widget.LoadingView;
import com.tornerex.androidloclib.TornerexLocationManager;
import com.tornerex.androidloclib.bean.TornerexLocation;

/**
 * 目的地攻略页
 */
public class DestinationHowToPlayFragment extends BaseFragment implements View.OnClickListener, SingleDestinationAdapter.OnRequestDataListener{
	private static final String ARG_DESTID = "destId";
	private static final String ARG_DESTNAME = "destName";
	private static final String ARG_DESTNEARBY = "destNearby";
	
	
	private long paraDestId;
	private String paraDestName;
	private boolean paraIsNearby;
	
	private GetCatUnderDestModel model;//数据模型
	private SingleDestinationAdapter adapter;//Listview的adapter

	private TornerexDragableListView listView;//ListView控件
	private LoadingView loadingView;
	
	private CatUnderDestResponse data;
	
	private TextView title;// 标题
	
	private ImageView leftIcon;//左侧返回
	private ImageView rightIcon;//右侧搜索
	
	private View topBar;
	
	private View topBarBottomLine;
	
	private ClickReferData referData;
	
	/**
	 * Referral fields are written only when referData is non-null. onCreate rebuilds a
	 * ClickReferData only when the stored type is non-zero, so a null referData, or one whose type
	 * is 0, leaves the fragment's referData null.
	 */
	public static DestinationHowToPlayFragment newInstance(long destId, String destName, boolean isNearby, ClickReferData referData) {
		DestinationHowToPlayFragment f = new DestinationHowToPlayFragment();
		Bundle b = new Bundle();
		b.putLong(ARG_DESTID, destId);
		b.putString(ARG_DESTNAME, destName);
		b.putBoolean(ARG_DESTNEARBY, isNearby);
		
		if(referData != null) {
			b.putInt(ClickReferData.REFER_CONSTANT, referData.getType());
			b.putString(ClickReferData.ID1_CONSTANT, referData.getId1());
			b.putString(ClickReferData.ID2_CONSTANT, referData.getId2());
		}
		
		f.setArguments(b);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Missing arguments fall back to id 0, an empty name and not-nearby.
		paraDestId = getArguments().getLong(ARG_DESTID, 0);
		paraDestName = getArguments().getString(ARG_DESTNAME, "");
		paraIsNearby = getArguments().getBoolean(ARG_DESTNEARBY,false);
		
		int type = getArguments().getInt(ClickReferData.REFER_CONSTANT, 0);
		if(type != 0) {
			String id1 = getArguments().getString(ClickReferData.ID1_CONSTANT);
			String id2 = getArguments().getString(ClickReferData.ID2_CONSTANT);
			referData = new ClickReferData(type, id1, id2);
		}
	}
  
	@Override
	public View onCreateViewDelegate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The model is created per view and handed to the list's initListView before the first
        // refresh, so the list and the adapter built later share this one instance.
        model = new GetCatUnderDestModel(reqHandler, referData);
		View view = inflater.inflate(R.layout.fragment_des_how_main, container, false);
		
		leftIcon = (ImageView) view.findViewById(R.id.left_btn);
		rightIcon = (ImageView) view.findViewById(R.id.right_btn);
		title = (TextView) view.findViewById(R.id.nav_title);
		topBarBottomLine = (View) view.findViewById(R.id.navbar_bottom_line);
		
		leftIcon.setOnClickListener(this);
		rightIcon.setOnClickListener(this);
		
		
		listView = (TornerexDragableListView) view.findViewById(R.id.ptr_listview);
		listView.initListView(model);
		loadingView = (LoadingView) view.findViewById(R.id.ptr_loadingview);
		
		topBar = view.findViewById(R.id.top_bar);

  		initViews();
  		// The loading state stays up until onHandleData replaces it with content or onHandleErrMsg
  		// replaces it with an error.
  		loadingView.loading();
  		
  		TornerexLocation curLocation = TornerexLocationManager.INSTANCE.getLastKnownLocation();
		// Both branches send the same destination id and "720" argument; only the coordinates
		// differ.
		if (null == curLocation) {
			// 无定位时传入无效坐标
			model.setParams(paraDestId, -1000.0, -1000.0, "720"); 
		} else {
			model.setParams(paraDestId, curLocation.getLat(), curLocation.getLng(), "720");
		}
		model.refresh();
  		
  		// The argument name is shown at once; setDataAndView later overwrites it with the
  		// response's name when that is non-empty.
  		if(!TextUtils.isEmpty(paraDestName)) {
  			title.setText(paraDestName); 
  		}
  		
		return view;
	}
	
	private void initViews(){		
	}

	/**
	 * Runs on every 13005 response, so each full load builds a new adapter and scroll listener
	 * instead of updating the old ones. data must already hold the response because its name is
	 * read below.
	 */
	private void setDataAndView(){
		//adapter有数据了，创建并显示页面
		adapter = new SingleDestinationAdapter(getActivity(), model.getResponse());
		adapter.setListener(this);
		adapter.setDatas(paraDestId, paraDestName, paraIsNearby);
		adapter.notifyDataSetChanged();
		adapter.setModel(model);
		
		if(!TextUtils.isEmpty(data.getDestName())) {
			title.setText(data.getDestName());
		}
		
		listView.setAdapter(adapter);
	
		// 根据滚动位置切换导航栏是否透明
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view,int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Item 0 first keeps the bar transparent. With item 1 first, the bar turns opaque
				// once the second visible child's top is at or above 56 dp; for example, at 3 px
				// per dp a top of 100 px is within 168 px, so the bar turns white. Any later
				// position, or fewer than two visible children, keeps it opaque.
				if (firstVisibleItem <= 1 && listView!=null && listView.getChildAt(1)!=null) {
					//当第二个可见子项的top小于等于actionBar的高度时候,切换为actionBar的样式
					if (firstVisibleItem==1) {
						if (listView.getChildAt(1).getTop() <= DeviceConfig.getPxByDp(56)) {
							setNavBarTransparent(false);
						}
						else {
							setNavBarTransparent(true);
						}
					}
					else {
						setNavBarTransparent(true);
					}
				}
				else {
					setNavBarTransparent(false);
				}
			}
		});
		
		// Sets the adapter's footer to either the load-more state or the end-of-list state for the
		// page just loaded.
		if (model.hasMoreData()) {
			adapter.notifyMayHaveMoreData();
		} else {
			adapter.notifyNoMoreData();
		}	
	}

	/**
	 * true gives a clear background with white icons and hides the title and bottom line; false
	 * restores the white bar with the default icons, the title and the line.
	 */
	private void setNavBarTransparent(boolean needTransparent) {
		if (needTransparent) {
			topBar.setBackgroundResource(R.color.transparent);
			leftIcon.setImageResource(R.drawable.icon_actionbar_up_white);	
			rightIcon.setImageResource(R.drawable.icon_actionbar_search_white_96);
			title.setVisibility(View.GONE);
			topBarBottomLine.setVisibility(View.GONE);
		}
		else {
			topBar.setBackgroundResource(R.color.white);
			leftIcon.setImageResource(R.drawable.icon_actionbar_up);	
			rightIcon.setImageResource(R.drawable.icon_actionbar_search_96);
			title.setVisibility(View.VISIBLE);
			topBarBottomLine.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onHandleData(int cmd) {
		if (getActivity() == null) {
			return;
		}
		
		switch(cmd) {
			// On a full load the response is stored first, because insertDestVisited and
			// setDataAndView both read data.
			case 13005:
				UmengUtil.stat(getActivity(), "DestPV");
				data = model.getResponse();
				loadingView.ok();
				listView.refreshFinished();
				insertDestVisited();
				setDataAndView();
				break;
			// A load-more result only notifies the existing adapter and ends the list's load-more
			// state; no new adapter is built.
			case 13018:
				adapter.notifyDataSetChanged();
				listView.loadMoreFinished();
				break;
		}
	}
	
	/**
	 * 插入目的地记录到浏览过历史
	 */
	private void insertDestVisited() {
		// Opens the visited-history store, writes one DestBean built from the argument id and the
		// response's name and foreign flag, and closes the store again on each full load.
		DestinationVisitedDBAdapter dbAdapter = new DestinationVisitedDBAdapter(getActivity());
		dbAdapter.open();
		DestBean dest = new DestBean();
		dest.setName(data.getDestName());
		dest.setId(paraDestId);
		dest.setIsForeign(data.getIsForeign());
		dbAdapter.insert(dest);
		dbAdapter.close();
	}
	
	@Override
	public void onHandleErrMsg(int cmd, int errCode, String errorMsg) {		
		if (getActivity() == null) {
			return;
		}
		// The error view replaces the page only before any data has loaded, so a failed refresh or
		// load-more keeps the content already shown.
		if (data == null) {
	    	loadingView.error();
	    }
		
	    // Client-side errors also swap in the network-error empty view; the base class then
	    // handles the message.
	    if (ClientErr.isClientError(errCode)){
			showNetWorkErr();
		}
		
		super.onHandleErrMsg(cmd, errCode, errorMsg);
	}
	
    /**
     * 提示网络错误
     */
    private void showNetWorkErr() {

		// loadingView stays null until the view has been created.
		if (loadingView != null) {
			loadingView.showEmptyView(R.drawable.v120_loading_icon_error_network,
					getResources().getString(R.string.v21_net_work_error));
		}
	}
	
	/**
     * 搜索入口
     */
    private void invokeSearch() {
    	UmengUtil.stat(getActivity(), "DestSearchClicked");
    	
    	// The search page gets the destination id and name, and a distance flag only when the
    	// response has a current destination. It also gets whether this is the app's current
    	// destination, the search source, and referral data of type 220 with the destination id.
    	Intent intent = new Intent(getActivity(), ProductListActivity.class);
    	intent.putExtra("destId", paraDestId);
    	intent.putExtra("destName", paraDestName);
    	if (data != null && data.getCurDest() != null) {
    		// 是否在300公里内，控制酒店等品类的
    		intent.putExtra("isDestIn100KM", DistanceUtil.isDestIn300Km(data.getCurDest().getLat(), data.getCurDest().getLng()));
    	}
    	
    	// 当前目的地判断，控制附近相关的品类
    	intent.putExtra("isCurrentDest", paraDestId == AppConfig.getCurrentDestId());
    	// 搜索来源
    	intent.putExtra("searchFrom", SearchFromTypes.FROM_DEST_SEARCH.getValue());
    	intent.putExtra(ClickReferData.REFER_CONSTANT, 220);
    	intent.putExtra(ClickReferData.ID1_CONSTANT, paraDestId);
    	startActivity(intent);
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//返回
		case R.id.left_btn:
			goBack();
			break;	
		//搜索
		case R.id.right_btn:
			invokeSearch();
			break;
			default:
		}
	}

	@Override
	public void onRequestMore() {
		// Called by the adapter for the next page; model is null before the view is created.
		if (model != null) {
			model.getMore();
		}	
	}

	@Override
	public void onReqeustRefreshData() {
		// Without a cached location, pull-to-refresh uses the coordinate-free request, unlike the
		// initial load, which sends -1000 coordinates.
		if (model != null) {
			// 下拉刷新时使用最近一次的定位
			TornerexLocation curLocation = TornerexLocationManager.INSTANCE.getLastKnownLocation();
			if (null == curLocation) {
				model.requestCatUnderDest(paraDestId, "720");
			} else {
				model.requestCatUnderDest(paraDestId, curLocation.getLat(), curLocation.getLng(), "720");
			}
		}	
	}
}
