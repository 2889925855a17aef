/*
 * Shows a topic detail page in a web view with the standard nav bar hidden, a floating nav bar
 * and, on API 21 and later, a header image drawn under a translucent status bar. The page's script
 * can call addTopicDicussion, which opens AddTopicDiscussionActivity with request code 512; a
 * returned discussion is passed back to the page through callJs under handlerName
 * "onDicussionAdded". Scrolling off the header image makes the status bar a solid color, and
 * scrolling back makes it translucent and offsets the floating nav bar again.
 */
package com.dallarel.app.module.tzone.view;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.dallarel.activity.R;
import com.dallarel.app.module.webview.TaoWebViewActivity;
import com.google.gson.JsonObject;
import com.dallarel.util.UmengUtil;
import com.dallarel.util.annotation.NotProguard;
import com.tornerex.lib.util.GsonUtil;
import com.tornerex.lib.util.device.DeviceConfig;

import java.util.List;

public class TopicDetailWebViewActivity extends TaoWebViewActivity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
        // The layout flags are set before super.onCreate so content is laid out behind the status
        // bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }

        // The header height is 54/75 of the screen width minus 56dp; at a width of 1080px and
        // density 3 that is 777 - 168 = 609, reduced below by the status bar height.
        imgHeight = (int)(DeviceConfig.getCachedScreenWidth(this) * 54.0F / 75.0F) - DeviceConfig.dpToPx(56);
        // Put on the intent before super.onCreate so it is present when the inherited setup runs.
        getIntent().putExtra("hide_navbar", true);
		super.onCreate(savedInstanceState);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            int statusBarHeight = getStatusBarHeight();

            //透明status bar风格，悬浮navbar要顶端偏移一个status bar的高度
            setNavBarTopMargin(statusBarHeight);

            // The header image starts under the status bar, so its height is reduced to match.
            imgHeight -= statusBarHeight;
        }
	}
	
	@Override
	protected List<String> getWhiteList()
	{
		List<String> list = super.getWhiteList();
		list.add("addTopicDicussion");
		return list;
	}
    
    @Override
    protected void onShareClick()
    {
        super.onShareClick();
        UmengUtil.trackEventWithLabel(this, "saucetopic", "share");
    }
	
    @NotProguard
    static class TopicData
    {
        public int userType;
        public long topicId;

        private TopicData()
        {
        }
    }
    
	/**
	 * Params must parse as TopicData; an empty or unparseable string only shows a toast.
	 */
	@NotProguard
	public void addTopicDicussion(String params, String cb)
	{
		 boolean validParams = false;
		 if(!TextUtils.isEmpty(params))
		 {
            TopicData data = GsonUtil.fromJson(params, TopicData.class);
		      
		    if(data != null )
		    {
		        validParams = true;
		        Intent intent = AddTopicDiscussionActivity.createIntent(this, data.topicId, data.userType);
		        startActivityForResult(intent, 512);
		    }          
		 }

		 if(!validParams)
		 {
		    showCommonToast("参数错误");
		 }
	}
	
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode)
        {
            // discussion added
            case 512:
                // Only a RESULT_OK reply with a non-empty "result_discussion" extra reaches the
                // page.
                if (resultCode == RESULT_OK)
                {
                    String discussion = data.getStringExtra("result_discussion");
                    if (!TextUtils.isEmpty(discussion))
                    {
                        sendDiscussionAddedToJs(discussion);
                    }
                }
                break;
        }
    }
	
	@Override
	protected void onScrollOffImage(int scrollx, int scrolly) {
		super.onScrollOffImage(scrollx, scrolly);
		applyStatusBarColor(getResources().getColor(R.color.color_3daed4));
	}
	
	@Override
	protected void onScrollToImage(int scrollx, int scrolly) {
		super.onScrollToImage(scrollx, scrolly);
		applyStatusBarColor(0);
	}

	private void sendDiscussionAddedToJs(String data)
    {
        JsonObject json = new JsonObject();
        JsonObject params = GsonUtil.fromJson(data, JsonObject.class);
        if(params == null)
        {
            params = new JsonObject();
        }
        json.add("data", params);
        json.addProperty("handlerName", "onDicussionAdded");
        callJs(json.toString());
    }

    /**
     * A color of 0 restores the translucent status bar and offsets the floating nav bar by its
     * height; any other color makes the bar solid and paints it. Below API 21 nothing changes.
     */
    private void applyStatusBarColor(int color)
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            Window win = getWindow();

            if (color == 0)
            {
                win.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                setNavBarTopMargin(getStatusBarHeight());
            }
            else
            {
                win.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                win.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                win.setStatusBarColor(color);
            }
        }
    }

    private void setNavBarTopMargin(int px)
    {
        RelativeLayout.LayoutParams newNavBarLayoutParams = (RelativeLayout.LayoutParams) navBarFloat.getLayoutParams();
        newNavBarLayoutParams.topMargin = px;
        navBarFloat.setLayoutParams(newNavBarLayoutParams);
    }

    /**
     * Reads the platform's status_bar_height dimension in pixels, or 0 when that resource is not
     * found.
     */
    private int getStatusBarHeight()
    {
        int statusBarHeight = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0)
        {
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        }

        return statusBarHeight;
    }
}
