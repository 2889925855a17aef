/*
 * Lists destinations around a latitude and longitude passed in the launching intent. onCreate
 * builds the views and a WeekendModel tied to reqHandler, which the list view also uses for its
 * refresh. It then reads the coordinates, hands them to the model and calls refresh. When command
 * 13030 arrives, a non-empty destination array fills a DestListAdapter that is reused across
 * refreshes. A null or empty array switches the loading view to an empty message instead. Errors
 * are passed unchanged to the superclass handler.
 */
package com.dallarel.app.module.surrounding;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.dallarel.app.bean.dest.DestBean;
import com.dallarel.app.model.surrounding.WeekendModel;
import com.dallarel.app.troadon.R;
import com.dallarel.app.widget.TRoadonNavBar;
import com.dallarel.app.widget.TornerexDragableListView;
import com.dallarel.framework.activity.AndroidDallarelActivity;
import com.tornerex.lib.util.net.NetUtil;
import com.dallarel.widget.LoadingView;

public class WeekendToGoDestActivity extends AndroidDallarelActivity {
    private WeekendModel mModel;
    private View emptyHeader;
    
    private TornerexDragableListView listView;
    private LoadingView loadingView;
   
    private DestListAdapter adapter;

	public static final String ARG_LAT = "lat";
    public static final String ARG_LNG = "lng";
	private double lat;
	private double lng;
	private long destId;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.v20_base_listview);
        initViews();
        
        // -1000.0 is the default when an extra is missing. It lies outside any valid latitude or
        // longitude and reaches the model unchanged.
        lat =  getIntent().getDoubleExtra(ARG_LAT, -1000.0);
        lng =  getIntent().getDoubleExtra(ARG_LNG, -1000.0);
        
    	// One instance is inflated and kept, so the removeHeaderView call below can take out the
    	// same view that was added before.
    	emptyHeader = LayoutInflater.from(this).inflate(R.layout.listview_footer_empty, null);
        mModel.setParms(lat, lng);
        mModel.refresh();
    }


	private void initViews()
    {
    	loadingView = (LoadingView) findViewById(R.id.v21_my_surrounding_loadingview_pager);
    	listView = (TornerexDragableListView) findViewById(R.id.v21_mysurrounding_list);
        navbar = (TRoadonNavBar) findViewById(R.id.navbar);
        mModel = new WeekendModel(reqHandler);
        loadingView.loading();
        // Binds the list's refresh to the same model that onCreate later refreshes directly.
        listView.initListView(mModel);
        listView.hideMoreView();
        
        // 无网络
        if (!NetUtil.isNetworkAvailable(this))
        {
        	// Only the loading view changes here, and onCreate still issues the refresh
        	// afterwards.
        	loadingView.showEmptyView(R.drawable.v120_loading_icon_error_network,
        			getResources().getString(R.string.v21_net_work_error));
        }
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the title is reapplied each time the screen returns to the
        // foreground.
        navbar.setTitle("周边目的地");
    }

    @Override
    public void onHandleData(int cmd) {
        switch (cmd) {
            case 13030:
            {				
            	if (listView != null && listView.getHeaderViewsCount() > 0 && emptyHeader != null)
            	{            		
            		// Drops the spacer header left by a previous result before it is added again,
            		// so repeated refreshes keep a single copy.
            		listView.removeHeaderView(emptyHeader);
            	}
            	destList = mModel.getWeekendDataResoponse().getDestList();
                if(destList != null && destList.length != 0){
                	listView.addHeaderView(emptyHeader);
                    loadingView.ok();
                    // The first result creates the adapter, and later results replace its data.
                    // setAdapter is still called every time.
                    if(adapter == null) {
                    	adapter = new DestListAdapter(this, destList);
                    } else {
                    	adapter.setDatas(destList);
                    }
                    adapter.notifyRefreshComplete();
					adapter.setModel(mModel);
                	listView.setAdapter(adapter);
	                // Each result is treated as the full list, with no further pages, which
	                // matches hideMoreView in initViews.
	                adapter.notifyNoMoreData();
	                listView.refreshFinished();
	                
                }else{
                	// A zero icon id is passed, so the empty message shows with no image.
                	loadingView.showEmptyView(0, "暂无目的地");
                }
                break;
            }
        }

    }
    
    
    public static final String FROM = "from";
    public static final int FROM_DEST_SURROUNDING_NEARBY = 1;
    public static final int FROM_DEST_SURROUNDING_WEEKEND = 2;
    private DestBean[] destList;
    
    
    @Override
    public void onHandleErrMsg(int cmd, int errCode, String errorMsg)
    {
    	super.onHandleErrMsg(cmd, errCode, errorMsg);
    }


	@Override
	protected int getRootIdForClean() {
		return 0;
	}

}
