/*
 * Header row of the journey detail list. setData fills in the name, destination, traveller counts,
 * day count, a date range or date prompt, and a setting prompt chosen from what still needs
 * setting; setImage loads the cover image, and Callback resizes content to the image's aspect
 * ratio with a 200dp floor. notifySetting pulses the setting label twice. As an
 * ExpandableListCell, its height can be driven from outside, and heights below the content's own
 * height pull the content up instead of squeezing it.
 */
package com.dallarel.app.module.journey.holder;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Bitmap;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dallarel.app.R;
import com.dallarel.app.response.JourneyPlanDetailsResponse;
import com.dallarel.display.viewholder.ExpandableListCell;
import com.dallarel.display.viewholder.Generator;
import com.dallarel.display.viewholder.IGenerator;
import com.dallarel.display.viewholder.ViewHolder;
import com.dallarel.util.image.ImageLoader;
import com.tornerex.app.imageloader.listener.TornerexFailReason;
import com.tornerex.app.imageloader.listener.TornerexImageLoadingListener;

import java.text.SimpleDateFormat;
import java.util.Date;

public class JourneyDetailHead extends ViewHolder implements ExpandableListCell{

	public final static IGenerator<JourneyDetailHead> GENERATOR = new Generator<JourneyDetailHead>(JourneyDetailHead.class, R.layout.a_journey_detail_head);
	
	RelativeLayout content = (RelativeLayout) findViewById(R.id.content);
	
	private ImageView image = (ImageView) findViewById(R.id.image);
	/**
	 * The short form is used when both trip dates fall in the current year, and the year form
	 * otherwise.
	 */
	private final static SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("MM.dd");
	private final static SimpleDateFormat DATE_FORMAT_YEAR = new SimpleDateFormat("yyyy.MM.dd");
	private TextView name = (TextView) findViewById(R.id.name);
	private TextView city = (TextView) findViewById(R.id.city);
	private TextView adult = (TextView) findViewById(R.id.adult);
	private TextView child = (TextView) findViewById(R.id.child);
	private TextView duration = (TextView) findViewById(R.id.duration);
	private TextView schedule = (TextView) findViewById(R.id.schedule);
	private TextView setting = (TextView) findViewById(R.id.setting);
	
	/**
	 * Gives the image listener a reference back to this holder so it can resize content.
	 */
	private Callback callback = new Callback(this);
	
	protected JourneyDetailHead(View view) {
		super(view);
	}

	public void setData(JourneyPlanDetailsResponse data) {
		// Null data leaves every view as it was.
		if (data != null) {
			name.setText(data.name);
			city.setText(data.getDest().getName());
			adult.setText(getResources().getString(R.string.format_journey_detail_adult, data.adultCount));
			child.setText(getResources().getString(R.string.format_journey_detail_child, data.childCount));
			duration.setText(getResources().getString(R.string.format_journey_detail_day, data.days));
			// When no date is set yet, a prompt replaces the range; otherwise startDate and
			// endDate must be non-null.
			if (data.needDate()) {
				schedule.setText(getResources().getString(R.string.journey_detail_schedule));
			} else {
				Date current = new Date(System.currentTimeMillis());
				SimpleDateFormat dateFormat;
				// getYear counts from 1900 on both sides, so the comparison still holds; if either
				// end lies outside this year, both dates are shown with the year.
				if (data.startDate.getYear() != current.getYear() || data.endDate.getYear() != current.getYear()) {
					dateFormat = DATE_FORMAT_YEAR;
				} else {
					dateFormat = DATE_FORMAT;
				}
				schedule.setText(getResources().getString(R.string.format_schedule, dateFormat.format(data.startDate), dateFormat.format(data.endDate)));
			}
			// The combined case is checked first, because either single-flag branch would
			// otherwise catch it.
			if (data.needDate() && data.needMember()) {
				setting.setText(getResources().getString(R.string.journey_detail_need_date_and_member));
			} else if (data.needDate()) {
				setting.setText(getResources().getString(R.string.journey_detail_need_date));
			} else if (data.needMember()) {
				setting.setText(getResources().getString(R.string.journey_detail_need_member));
			} else {
				setting.setText(getResources().getString(R.string.journey_detail_nothing_to_set));
			}
			// The prompt is hidden once the journey is over or has started.
			setting.setVisibility(data.isOver||data.isStart?View.GONE:View.VISIBLE);
		}
	}
	
	public void setImage(String url) {
		ImageLoader.displayImageWithListeners(url, image, callback, null);
	}
	
	/**
	 * Scales the label from 1 to 1.2 and back over 300 ms each, then repeats, for 1200 ms in all;
	 * the clones give the second pulse its own animator instances.
	 */
	public void notifySetting() {
		AnimatorSet animatorSet0 = new AnimatorSet();
		animatorSet0.playTogether(
				ObjectAnimator.ofFloat(setting, "scaleX", 1f, 1.2f),
				ObjectAnimator.ofFloat(setting, "scaleY", 1f, 1.2f));
		animatorSet0.setDuration(300);
		
		AnimatorSet animatorSet1 = new AnimatorSet();
		animatorSet1.playTogether(
				ObjectAnimator.ofFloat(setting, "scaleX", 1.2f, 1f),
				ObjectAnimator.ofFloat(setting, "scaleY", 1.2f, 1f));
		animatorSet1.setDuration(300);
		
		AnimatorSet all = new AnimatorSet();
		all.playSequentially(animatorSet0, animatorSet1, animatorSet0.clone(), animatorSet1.clone());
		all.start();
	}
	
	@Override
	public void setExpandHeight(int height) {
		// With a content height of 600 and a height of 400, topMargin is -200, so only the bottom
		// 400 px stay visible; any height at or above 600 gives margin 0.
		int realHeight = content.getHeight();
		((FrameLayout.LayoutParams) content.getLayoutParams()).topMargin = height<realHeight?height-realHeight:0;
		getView().getLayoutParams().height = height;
		getView().setLayoutParams(getView().getLayoutParams());
	}

	@Override
	public int getExpandHeight() {
		// Returns the layout param rather than the measured height, so it reflects only what
		// setExpandHeight or the layout set.
		return getView().getLayoutParams().height;
	}

	@Override
	public int getOriginalHeight() {
		// 200dp in pixels, for example 600 at density 3; this matches the floor Callback applies
		// to the image height.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 200, getResources().getDisplayMetrics());
	}

	static class Callback implements TornerexImageLoadingListener {

		final JourneyDetailHead head;

		Callback(JourneyDetailHead head)
		{
			this.head = head;
		}

		/**
		 * The start, failure and cancel callbacks change nothing, so the content keeps its earlier
		 * height.
		 */
		public void onLoadingStarted(String uri, View view)
		{
		}

		public void onLoadingFailed(String uri, View view, TornerexFailReason failReason)
		{
		}

		public void onLoadingComplete(String uri, View view, Bitmap bitmap)
		{
			// Zero-sized or missing bitmaps are skipped, which also avoids dividing by zero width.
			if(bitmap != null && bitmap.getWidth() != 0 && bitmap.getHeight() != 0)
			{
				// Width 1080 with an 800x400 image gives 540. The floor is 200dp, i.e.
				// 600 at density 3, so 540 becomes 600.
				int height = (head.content.getMeasuredWidth() * bitmap.getHeight()) / bitmap.getWidth();
				if(height <= (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 200F, head.getResources().getDisplayMetrics()))
					height = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 200F, head.getResources().getDisplayMetrics());
				// The params are changed in place, so requestLayout is what makes the new height
				// take effect.
				head.content.getLayoutParams().height = height;
				head.content.requestLayout();
			}
		}

		public void onLoadingCancelled(String uri, View view)
		{
		}
	}
}
