/*
 * Fills a horizontal row of topic tiles. setData clears the row and adds one square tile per
 * topic, showing its picture with a masked subtitle strip along the bottom, followed by a fixed
 * tile for viewing all topics. Tapping a topic tile logs an analytics event with the tile's
 * position and opens that topic by its id. The final tile logs its own event and opens the default
 * page. Sizes come from fields converted from dp when the holder is created.
 */
package com.dallarel.app.module.community.holder;

import android.app.Activity;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dallarel.app.ModuleFactory;
import com.dallarel.app.R;
import com.dallarel.app.bean.community.CommunityTopicItem;
import com.dallarel.app.troadon.MainActivity;
import com.dallarel.config.ApiConfig;
import com.dallarel.util.UmengUtil;
import com.dallarel.util.image.ImageLoader;
import com.tornerex.lib.util.device.DeviceConfig;

import java.util.HashMap;
import java.util.Map;

public class ViewHolderShareTopic {

	Activity context;
	private View view;
	private LinearLayout ll;
	/**
	 * Tiles are 100 dp square and captions 21 dp tall. Each topic tile gets 10 dp of extra width,
	 * and since the image stays width wide, that extra space appears as spacing on the tile's
	 * right.
	 */
	private int width = DeviceConfig.dpToPx(100);
	private int height = DeviceConfig.dpToPx(21);
	private int divider = DeviceConfig.dpToPx(10);
	
	public ViewHolderShareTopic(Activity context){
		this.context = context;
		init();
	}
	
	private void init(){
		view = LayoutInflater.from(context).inflate(R.layout.community_share_topic, null);
		ll = (LinearLayout) view.findViewById(R.id.hscParent);
	}
	
	public View getView(){
		return view;
	}
	
	public void setData(CommunityTopicItem[] items){
		ll.removeAllViews();
		// These three parameter objects are shared by every tile built below, so changing one
		// changes all tiles.
		LinearLayout.LayoutParams llParams = new LinearLayout.LayoutParams(width+divider,width);
		RelativeLayout.LayoutParams rlParams = new RelativeLayout.LayoutParams(width,width);
		RelativeLayout.LayoutParams rlParams2 = new RelativeLayout.LayoutParams(width,height);
		// Pinning the caption to the bottom lets it overlay the lower 21 dp of the picture.
		rlParams2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		for(int i = 0,n = items.length;i < n;i++){
			final CommunityTopicItem item = items[i];
			RelativeLayout rl = new RelativeLayout(context);
			rl.setLayoutParams(llParams);
			ImageView imageView = new ImageView(context);
			// Unlike the photo collage, the URL is always built from domain and path, so every
			// item needs a picture object.
			ImageLoader.displayImage(ApiConfig.getPicUrl(item.getPic().getPicDomain(), item.getPic().getPicUrl()), imageView);
			imageView.setLayoutParams(rlParams);
			rl.addView(imageView);
			TextView textView = new TextView(context);
			textView.setBackgroundColor(context.getResources().getColor(R.color.bg_mask));
			textView.setLayoutParams(rlParams2);
			textView.setText(item.getSubTitle());
			textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,DeviceConfig.dpToPx(13));
			textView.setTextColor(context.getResources().getColor(R.color.color_white));
			textView.setGravity(Gravity.CENTER);
			rl.addView(textView);
			// The tag carries the tile's position into the analytics "pos" parameter.
			rl.setTag(i);
			rl.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Map<String, String> params = new HashMap<String, String>();
					params.put("pos", ""+v.getTag());
					UmengUtil.trackEventWithParams(context, "topicclicked", params);
					ModuleFactory.getInstance().openUrlFromProduct(context, item.getId(), null, MainActivity.class.getName());
				}
			});
			ll.addView(rl);
		}
		//添加 查看全部 按钮
		RelativeLayout rl = new RelativeLayout(context);
		// The final tile gets no divider width, so the row ends flush after it.
		rl.setLayoutParams(new LinearLayout.LayoutParams(width, width));
		ImageView imageView = new ImageView(context);
		imageView.setImageResource(R.drawable.share_topic_more);//查看全部话题
		// Reuses the square image parameters so the final picture matches the topic tiles.
		imageView.setLayoutParams(rlParams);
		rl.addView(imageView);
		TextView text = new TextView(context);
		text.setText(context.getResources().getString(R.string.show_more_topic));
		text.setTextSize(TypedValue.COMPLEX_UNIT_PX,DeviceConfig.dpToPx(13));
		text.setTextColor(context.getResources().getColor(R.color.color_white));
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		text.setLayoutParams(params);
		rl.addView(text);
		rl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//查看全部话题
				UmengUtil.trackEventWithLabel(context, "saucehome", "alltopic");
				ModuleFactory.getInstance().openDefaultUrl(context,  null,  MainActivity.class.getName());
			}
		});
		ll.addView(rl);
	}
}
