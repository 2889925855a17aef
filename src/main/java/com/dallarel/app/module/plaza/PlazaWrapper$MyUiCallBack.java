package com.dallarel.app.module.plaza;

import android.content.Intent;
import android.view.View;

import com.dallarel.app.bean.dest.TravBanner;
import com.dallarel.app.data.ClickReferData;
import com.dallarel.app.module.main.SearchRecommandActivity;
import com.dallarel.app.module.plaza.view.QRScannerActivity;
import com.dallarel.app.module.search.view.ProductSearchListActivity;
import com.dallarel.app.module.webview.TUrlActionHandler;
import com.dallarel.app.module.webview.TaoWebViewActivity;
import com.dallarel.app.troadon.R;
import com.dallarel.app.widget.TornerexDragableListView;
import com.dallarel.util.UmengUtil;
import com.dallarel.widget.BannerView;

import java.util.HashMap;
import java.util.Map;

/**
 * A single instance serves view clicks by id, list pull and drag callbacks, and banner clicks for
 * the wrapper.
 */
public class PlazaWrapper$MyUiCallBack implements View.OnClickListener, TornerexDragableListView.DragableListViewCallBack, BannerView.OnBannerViewClickedListener {
    final PlazaWrapper wrapper;
    
    public PlazaWrapper$MyUiCallBack(PlazaWrapper plazaWrapper) {
        wrapper = plazaWrapper;
    }

    @Override
    public void onBannerClicked(TravBanner banner, int position) {
        Map map = new HashMap<String, String>();
        // The banner index is sent as the string parameter "pos".
        map.put("pos", position + "");
        UmengUtil.trackEventWithParams(wrapper.getActivity(), "MainPageBannerClicked", map);
        ClickReferData refer = new ClickReferData(201, "", "");
        TUrlActionHandler.handleUrl(wrapper.activity, banner.getTargetH5Url(), banner.getTargetTitle(), refer, -1);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.index_searchbar:
            UmengUtil.trackEvent(wrapper.activity, "MainPageSearch");
            Intent intent = new Intent(wrapper.activity, SearchRecommandActivity.class);
            wrapper.activity.startActivity(intent);
            break;
        case R.id.signLayout:// 签到按钮
            UmengUtil.trackEvent(wrapper.activity, "MainPageSignButtonClicked");
            // Marks the user signed locally before any server answer, and re-applies the theme so
            // the first icon switches at once.
            wrapper.signed = true;
            if(wrapper.globalConfig!=null && wrapper.globalConfig.getThemeList()!=null && wrapper.globalConfig.getThemeList().size()>0 &&
                    wrapper.globalConfig.getThemeList().get(0).getUiList().size()==12){
                try {
                    wrapper.applyTheme(0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Opens the configured top-left corner page only when the global config provides one.
            if(wrapper.globalConfig!=null && wrapper.globalConfig.getTopLeftCorner()!=null){
                intent = new Intent(wrapper.getActivity(), TaoWebViewActivity.class);
                intent.putExtra("url", wrapper.globalConfig.getTopLeftCorner().getUrl());
                wrapper.getActivity().startActivity(intent);
            }
            break;
        case R.id.nearbyLayout:// 附近
            UmengUtil.trackEvent(wrapper.activity, "MainPageNearbyClicked");
            ClickReferData refer = new ClickReferData(209, "", "");
            Intent intent2 = ProductSearchListActivity.createNearbyIntent(wrapper.activity, "", true, "0", "", true, refer);
            wrapper.activity.startActivity(intent2);
            break;
        case R.id.scan:
            UmengUtil.trackEvent(wrapper.activity, "MainPageScanButtonClicked");
            Intent intent3 = new Intent(wrapper.activity, QRScannerActivity.class);
            wrapper.activity.startActivity(intent3);
            break;
        default:
            break;
        }
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh requests the list again with the model's current coordinates.
        wrapper.productListModel.requestItems();
    }

    @Override
    public void onRequestMore() {
        // Stops the model's current work; it does not request another page.
        wrapper.productListModel.onStop();
    }
}
