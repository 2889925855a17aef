package com.dallarel.app.module.destTravel;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dallarel.app.R;
import com.dallarel.app.model.dest.DestinationModel;
import com.dallarel.app.module.localdeal.DestinationAllActivity;
import com.dallarel.app.widget.TornerexDragableListView;
import com.dallarel.config.ApiConfig;
import com.dallarel.framework.BaseFragment;
import com.dallarel.util.SharedPreferenceUtil;
import com.dallarel.util.UmengUtil;
import com.dallarel.util.image.ImageLoader;
import com.dallarel.widget.LoadingView;
import com.tornerex.lib.service.network.http.AbstractProxyId;
import com.tornerex.lib.util.device.DeviceConfig;

/**
 * Fragment with a category column beside a draggable destination list. Cell layout params are
 * built once here and shared by every row the two adapters create.
 */
public class DestinationFragment extends BaseFragment implements View.OnClickListener,
        TornerexDragableListView.DragableListViewCallBack {
    private View contentView;
    private ListView categoryListView;
    private TornerexDragableListView dragableListView;
    
    private ImageView bgImageView;//背景图
    private LinearLayout allDestLayout;
    private TextView titleText;//标题
    
    DestinationModel destModel;
    DestinationFragment$CategoryAdapter categoryAdapter;
    private DestinationFragment$DestAdapter destAdapter;
    LoadingView loadingView;
    private LoadingView categoryLoadingView;
    String categoryName;
    
    private String categoryCellHeightKey = "key_category_cell_height";
    private String textDestCellWidthKey = "key_text_dest_cell_width";
    private String picDestCellWidthKey = "key_pic_dest_cell_width";
    
    AbsListView.LayoutParams cellLayoutParams;
    LinearLayout.LayoutParams textCellLayoutParams;
    RelativeLayout.LayoutParams leftCellLayoutParams;
    RelativeLayout.LayoutParams rightCellLayoutParams;
    
    private boolean firstLoad = true;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }
    
    @Override
    public View onCreateViewDelegate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view tree is inflated, bound and set up only once per fragment instance. Later calls
        // reuse it, so the first model request in initLayoutParams is not repeated.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.fragment_destination, container, false);
            bindViews();
            // Must run after bindViews and before setupViews. It creates destModel and the shared
            // cell params, and both must exist before any callback arrives or any adapter row
            // binds.
            initLayoutParams();
            setupViews();
        }
        // A reused contentView may still be attached to the previous container. It is detached
        // first so it can be returned and added to a new parent.
        ViewGroup parent = (ViewGroup) contentView.getParent();
        if (parent != null) {
            parent.removeView(contentView);
        }
        return contentView;
    }

    @Override
    public void onHandleData(AbstractProxyId apid) {
        // For 13032 the destination list is rebuilt through refreshData, and for 13033 more cells
        // are appended through updateMoreData. Any other id is ignored.
        switch(apid.getValue()) {
            case 13032:
                loadingView.ok();
                // hasMore drives both the list's finished state and whether the more view is
                // shown.
                dragableListView.refreshFinished((destModel.hasMore()));
                if (destModel.hasMore()) {
                    dragableListView.showMoreView();
                } else {
                    dragableListView.hideMoreView();
                }
                refreshData();
                break;
            case 13033:
                loadingView.ok();
                dragableListView.loadMoreFinished(destModel.hasMore());
                updateMoreData();
                break;
        }
    }
    
    @Override
    public void onHandleErr(AbstractProxyId apid, int errCode, String errStr) {
        onHandleErrMsg(apid.getValue(), errCode, errStr);
    }
    
    @Override
    public void onHandleErrMsg(int id, int errcode, String errmsg) {
        // While no response has arrived (getDestResponse is null), the whole page shows the network
        // empty view. Once data exists, the spinner is cleared and the base class handles the
        // error.
        if (destModel!=null && destModel.getDestResponse()==null && loadingView != null) {
            loadingView.showEmptyView(R.drawable.empty_network, getActivity().getString(R.string.empty_network));
        } else {
            switch (id) {
                case 13032:
                    loadingView.ok();
                    break;
                case 13033:
                    loadingView.ok();
                    break;
            }            
            super.onHandleErrMsg(id, errcode, errmsg);
        }
    }
    
    private void bindViews() {
        loadingView = (LoadingView) contentView.findViewById(R.id.loadingView);
        categoryLoadingView = (LoadingView) contentView.findViewById(R.id.categoryLoadingView);
        dragableListView = (TornerexDragableListView) contentView.findViewById(R.id.dragableListView);
        categoryListView = (ListView) contentView.findViewById(R.id.categoryListView);
        bgImageView = (ImageView) contentView.findViewById(R.id.bgImageView);
        allDestLayout = (LinearLayout) contentView.findViewById(R.id.allDestLayout);
        titleText = (TextView) contentView.findViewById(R.id.titleText);
    }
    
    private void setupViews() {
        allDestLayout.setOnClickListener(this);
        dragableListView.initListView(this);
        dragableListView.hideMoreView();
        // The category spinner stays until the first refreshData.
        categoryLoadingView.loading();
        categoryAdapter = new DestinationFragment$CategoryAdapter(this, getActivity());
        categoryListView.setAdapter(categoryAdapter);
        destAdapter = new DestinationFragment$DestAdapter(this, getActivity());
        dragableListView.setAdapter(destAdapter);
    }
    
    private void initLayoutParams() {
        destModel = new DestinationModel(reqHandler);
        destModel.requestItems();
        // Category cells are 74dp wide, the same 74dp that the width helpers subtract for the
        // category column.
        cellLayoutParams = new android.widget.AbsListView.LayoutParams(DeviceConfig.dpToPx(74), getCategoryCellHeight());
        
        textCellLayoutParams = new LinearLayout.LayoutParams(getTextCellWidth(), DeviceConfig.dpToPx(28));
        textCellLayoutParams.leftMargin = DeviceConfig.dpToPx(9);
        
        // Picture cells are square, and both sides use the same width.
        int cellWidth = getPicCellWidth();
        leftCellLayoutParams = new android.widget.RelativeLayout.LayoutParams(cellWidth, cellWidth);
        leftCellLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        
        rightCellLayoutParams = new android.widget.RelativeLayout.LayoutParams(cellWidth, cellWidth);
        rightCellLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
    }
    
    // Category cell height is computed once, capped at 214, and cached in preferences
    private int getCategoryCellHeight() {
        int height = 214;
        // A result of -1 from getInt is taken as "not stored yet". Once a value is stored it is
        // reused on every later call, even if the screen size changes.
        if (SharedPreferenceUtil.getInt(getActivity(), categoryCellHeightKey) == -1) {
            int titleHeight = DeviceConfig.dpToPx(48) + DeviceConfig.dpToPx(128);
            int bottomHeight = DeviceConfig.dpToPx(25);
            // Example at 3px per dp with a 1920px screen: (1920 - 528 - 75) / 7 = 1317 / 7 = 188,
            // which is under the 214 cap.
            height = (DeviceConfig.getScreenHeight() - titleHeight - bottomHeight)/7 ;
            if ( height > 214) {
                height = 214;
            }
            SharedPreferenceUtil.putInt(getActivity(), categoryCellHeightKey, height);
        } else {
            height = SharedPreferenceUtil.getInt(getActivity(), categoryCellHeightKey);
        }
        return height;
    }
    
    private int getTextCellWidth() {
        int width = 0;
        if (SharedPreferenceUtil.getInt(getActivity(), textDestCellWidthKey) == -1) {
            // The width left after the 74dp column, 20dp and 18dp, divided into three cells.
            // Example at 3px per dp with a 1080px screen: (1080 - 222 - 60 - 54) / 3 = 248. The
            // division is integer, so any remainder is dropped.
            width = Math.round((DeviceConfig.getScreenWidth() - DeviceConfig.dpToPx(74) - DeviceConfig.dpToPx(20) - DeviceConfig.dpToPx(18))/3);
            SharedPreferenceUtil.putInt(getActivity(), textDestCellWidthKey, width);
        } else {
            width = SharedPreferenceUtil.getInt(getActivity(), textDestCellWidthKey);
        }
        return width;
    }
    
    private int getPicCellWidth() {
        int width = 0;
        if (SharedPreferenceUtil.getInt(getActivity(), picDestCellWidthKey) == -1) {
            // Two cells share the width left after the 74dp column, 20dp and 8dp. Example at 3px
            // per dp with a 1080px screen: (1080 - 222 - 60 - 24) / 2 = 387.
            width = Math.round((DeviceConfig.getScreenWidth() - DeviceConfig.dpToPx(74) - DeviceConfig.dpToPx(20) - DeviceConfig.dpToPx(8))/2);
            SharedPreferenceUtil.putInt(getActivity(), picDestCellWidthKey, width);
        } else {
            width = SharedPreferenceUtil.getInt(getActivity(), picDestCellWidthKey);
        }
        return width;
    }
    
    private void refreshData() {
        // The category list, background and title are taken only from the first response. Later
        // responses, such as category switches and refreshes, leave them unchanged.
        if (firstLoad) {
            categoryLoadingView.ok();
            categoryAdapter.setNavList(destModel.getNavList());
            if (destModel.getBackground() != null) {
                ImageLoader.displayImage(ApiConfig.getPicUrl(destModel.getBackground().bgPicDomain, destModel.getBackground().bgPicUrl), bgImageView);
                titleText.setText(destModel.getBackground().h1);
            }
            firstLoad = false;
        }
        
        // The first category counts as empty only when all three lists are empty. Other categories
        // depend on the block list alone.
        if (categoryAdapter.selectedIndex ==0 && destModel.getNearbyDestList().size() == 0
                && destModel.getBlockList().size() == 0 && destModel.getOftenDestList().size() == 0) {
            loadingView.showEmptyView(0, getString(R.string.no_hide));
        }
        
        if (categoryAdapter.selectedIndex !=0 && destModel.getBlockList().size() == 0) {
            loadingView.showEmptyView(0, getString(R.string.no_hide));
        } else {
            // Argument order is nearby-more flag, blocks, often-visited dests (top row), then
            // nearby dests (bottom row). The selection is reset to 0 so each new page starts at
            // the top.
            destAdapter.setData(destModel.hasNearbyMore(), destModel.getBlockList(), destModel.getOftenDestList(), destModel.getNearbyDestList());
            dragableListView.setSelection(0);
        }
    }
    
    public void updateMoreData() {
        // Appended cells are added as they are and are not rebuilt into blocks.
        destAdapter.appendDests(destModel.getMoreDestList());
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch(v.getId()) {
            case R.id.allDestLayout:
                UmengUtil.trackEvent(getActivity(), "LocalDealAllDestClicked");
                intent = new Intent(getActivity(), DestinationAllActivity.class);
                startActivity(intent);
                allDestLayout.clearFocus();
                break;
        }
    }
    
    @Override
    public void onRefresh() {
        destModel.requestItems();
    }

    @Override
    public void onRequestMore() {
        destModel.onStop();
    }
}
