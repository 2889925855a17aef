/*
 * Builds and fills a list row for a topic entry. createView inflates the layout, sizes the cover
 * image from the screen width, and stores the holder as the root view's tag. bind then fills the
 * title, subtitle, view count and cover from the entry's topic. createView must run before bind,
 * since bind writes to the views it looks up.
 */
package com.dallarel.app.module.weekend;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dallarel.app.R;
import com.dallarel.app.bean.weekend.WeekendData;
import com.dallarel.app.bean.weekend.WeekendTopic;
import com.dallarel.config.ApiConfig;
import com.dallarel.util.image.ImageLoader;
import com.tornerex.lib.util.device.DeviceConfig;

public class WeekendPgcViewHolder {
    public View rootView;
    
    
    private Context context;
    
    private TextView titleView;
    private TextView subtitleView;
    private TextView pvView;
    private ImageView coverImage;
    
    
    public WeekendPgcViewHolder(Context context) {
        this.context = context;
    }
    
    public View createView() {
        // Inflated with no parent, so the caller that adds the view sets its layout params; the
        // adapter returns it as the convertView.
        rootView = LayoutInflater.from(context).inflate(R.layout.weekend_pgc_item, null);
        titleView = (TextView) rootView.findViewById(R.id.titleView);
        subtitleView = (TextView) rootView.findViewById(R.id.subtitleView);
        pvView = (TextView) rootView.findViewById(R.id.pvView);
        coverImage = (ImageView) rootView.findViewById(R.id.coverImage);
        
        // cover keeps a 710:320 aspect ratio across the padded screen width
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) coverImage.getLayoutParams();
        int padding = DeviceConfig.dpToPx(20);
        // For example, on a 1080 px wide screen where dpToPx(20) gives 60, height is (1080 - 60) ×
        // 320 / 710 ≈ 459.7, truncated to 459.
        params.height = (int) ((DeviceConfig.getScreenWidth() - padding) * 320f / 710f);
        coverImage.setLayoutParams(params);
        
        rootView.setTag(this);
        return rootView;
    }
    
    public void bind(WeekendData wd) {
        // A null entry or topic returns before any view is changed, so a recycled row keeps what
        // it showed before.
        if(wd == null) {
            return;
        }
        
        WeekendTopic topic = wd.getTopic();
        if(topic == null) {
            return;
        }
        if(TextUtils.isEmpty(topic.getTitle())) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(topic.getTitle());
        }
        
        if(TextUtils.isEmpty(topic.getTitle1())) {
            subtitleView.setVisibility(View.GONE);
        } else {
            subtitleView.setVisibility(View.VISIBLE);
            subtitleView.setText(topic.getTitle1());
        }
        
        // The count is compared through its string form, so null, an empty string and "0" all hide
        // the view. Any other value is shown with the fixed suffix appended.
        if(topic.getPvStr() == null || TextUtils.isEmpty(String.valueOf(topic.getPvStr()))
                || "0".equals(String.valueOf(topic.getPvStr()))) {
            pvView.setVisibility(View.GONE);
        } else {
            pvView.setVisibility(View.VISIBLE);
            pvView.setText(topic.getPvStr() + "人关注");
        }
        
        if(topic != null) {
            ImageLoader.displayImage(
                    ApiConfig.getPicUrl(topic.getPicDomain(), topic.getPicUrl()),
                    coverImage);
        }
    }
}
