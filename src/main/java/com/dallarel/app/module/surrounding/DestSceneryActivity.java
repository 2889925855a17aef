/*
 * Shows a list of scenery entries passed in by intent and lets the list refresh them through
 * WeekendModel. onCreate reads the intent extras first, then builds the views. initViews creates
 * the model before any adapter, so the adapter can call it on pull-to-refresh. A response with
 * command 13013 replaces both the list and the adapter, while an error only closes the load-more
 * footer before the base class handles it.
 */
package com.dallarel.app.module.surrounding;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;

import com.dallarel.app.bean.dest.Scenery;
import com.dallarel.app.model.surrounding.WeekendModel;
import com.dallarel.app.troadon.R;
import com.dallarel.app.widget.TRoadonNavBar;
import com.dallarel.framework.activity.AndroidDallarelActivity;
import com.tornerex.lib.util.net.NetUtil;
import com.dallarel.widget.LoadingView;
import com.dallarel.widget.RefreshListView_Gesture;

public class DestSceneryActivity extends AndroidDallarelActivity {
	
	/**纬度*/
	public static final String ARG_LAT = "lat";
	
	/**经度*/
	public static final String ARG_LNG = "lng";

    /***** data *****/

	
    private DestSceneryAdapter adapter;
    private Scenery[] sceneryList;
    private WeekendModel mModel;
    private long destId;
    private double lat;
    private double lng;

    /***** ui *****/

    private RefreshListView_Gesture listView;
    private LoadingView loadingView;

    /***** life cycle *****/
    
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.v20_base_listview);
		readParams();
		initViews();
	}
    
    private void readParams () {
    	Intent intent = getIntent();
    	// The "scenery" extra must be present and every element must be a Scenery, or the cast
    	// below throws. The array is copied element by element because a Parcelable[] cannot be
    	// cast to Scenery[] as a whole.
    	Parcelable[] parcelables = intent.getExtras().getParcelableArray("scenery");
    	sceneryList = new Scenery[parcelables.length];
    	
    	for(int i = 0; i < parcelables.length; i++){
    		sceneryList[i] = (Scenery)parcelables[i];
    	}
    	
    	// Defaults to 0 when absent, and is handed to the model as the destination it requests.
    	destId = getIntent().getLongExtra("destId", 0);
    	// -1000 lies outside every valid latitude and longitude, so it marks a missing coordinate.
    	lat = getIntent().getDoubleExtra(ARG_LAT, -1000);
		lng = getIntent().getDoubleExtra(ARG_LNG, -1000);
    }
    
 // 初始化views
 	private void initViews(){
 		loadingView = (LoadingView) findViewById(R.id.v21_my_surrounding_loadingview_pager);
 		navbar = (TRoadonNavBar) this.findViewById(R.id.navbar);
		listView = (RefreshListView_Gesture) this.findViewById(R.id.v21_mysurrounding_list);
		listView.setFooter();
		
		mModel = new WeekendModel( reqHandler );
		mModel.setCurrentDestId(destId);
		
		// The empty header is added before setAdapter, which older ListView versions require for
		// header views.
		listView.addHeaderView(LayoutInflater.from(this).inflate(R.layout.listview_footer_empty, null));
		
		// Network is checked first, so an offline device shows the network error even when the
		// intent carried data. The adapter is only created in the last branch.
		if(!NetUtil.isNetworkAvailable(this)) {
            loadingView.showEmptyView(R.drawable.v120_loading_icon_error_network, "网络不给力，请检查设置");
        } else if(sceneryList == null || sceneryList.length == 0) {
            loadingView.showEmptyView(0, "暂无景点");
        } else {
			adapter = new DestSceneryAdapter(this, sceneryList);
			adapter.setmModel(mModel);
			listView.setAdapter(adapter);
        }
 	}
 	
 	/***** handle data *****/

 	@Override
 	public void onHandleData(int cmd) {
 		// weekend data response
 		if (cmd == 13013){
 			sceneryList = mModel.getWeekendDataResoponse().getSceneryList();
 			adapter = new DestSceneryAdapter(this, sceneryList);
 			adapter.setmModel(mModel);
 	        listView.setAdapter(adapter);
 			// Refresh returns the whole list at once, so the load-more footer is closed right
 			// away.
 			adapter.notifyNoMoreData();
 		}
 	}

 	@Override
 	public void onHandleErrMsg(int cmd, int errCode, String errorMsg){
 		adapter.notifyNoMoreData();
 		super.onHandleErrMsg(cmd, errCode, errorMsg);
 	}
 	
	@Override
	protected int getRootIdForClean() {
		return 0;
	}

}
