/*
 * Shows a user's journey plans as swipeable rows, each with a delete button behind the row
 * surface. The nested holder inflates and sizes one row, stores itself as the row's tag for reuse,
 * and on each bind fills the texts, cover image and click handlers. Taps on the surface or the
 * delete button close the swipe layout and call the listeners held by the adapter. The adapter
 * also holds touch-down coordinates shared by every holder, which lets a mostly horizontal drag
 * keep the parent list from taking over the gesture.
 */
package com.dallarel.app.module.journey;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dallarel.app.R;
import com.dallarel.app.bean.journeyplan.JourneyPlanItem;
import com.dallarel.app.module.ProductPriceTypeFaceSpan;
import com.dallarel.app.widget.RoundCornerLayout;
import com.dallarel.util.image.ImageLoader;
import com.dallarel.widget.RefreshAndSwipeAdapter;
import com.dallarel.widget.swipelayout.SwipeLayout;
import com.tornerex.lib.util.device.DeviceConfig;
import com.tornerex.lib.util.resource.FontUtil;

import java.util.ArrayList;
import java.util.List;

public class JourneyPlanListAdapter extends RefreshAndSwipeAdapter {
	
	/**
	 * 删除条目
	 * @id id: 行程id
	 *
	 */
	public interface OnDeleteClickListener {
		/**
		 * The id is the bound item's own getId(); the adapter does not remove the row, so the
		 * receiver must call setItems with the new list.
		 */
		void onDeleteClick(long id);
	}
	
	public interface OnItemClickedListener {
		/**
		 * Called after the row's swipe layout has been closed, with the item bound at the time of
		 * the tap.
		 */
		void onItemClicked(JourneyPlanItem item);
	}
	
	/**
	 * Package-visible so holders read them at click time; while either is null, the matching tap
	 * only closes the swipe layout.
	 */
	OnDeleteClickListener deleteListener;
	OnItemClickedListener itemClickedListener;

	/**
	 * Holds its own list: setItems copies the element references, so later edits to the caller's
	 * list do not show until setItems is called again.
	 */
	private List<JourneyPlanItem> items = new ArrayList<JourneyPlanItem>();
	
	private Context context;
	
	public JourneyPlanListAdapter(Context context, List<JourneyPlanItem> list) {
		super();
		this.context = context;
		this.setItems(list);
	}

	/**
	 * A null list is treated as empty; both paths call notifyDataSetChanged so the view redraws.
	 */
	public void setItems(List<JourneyPlanItem> list) {
		if(list == null){
			items.clear();
			notifyDataSetChanged();
			return;
		}

		items.clear();
		items.addAll(list);

		notifyDataSetChanged();
	}
	
	public void setItemClickedListener(OnItemClickedListener l) {
		itemClickedListener = l;
	}

	/**
	 * Left empty: refresh requests load nothing here, and rows change only through setItems.
	 */
	@Override
	protected void requestRefreshData() {

	}

	@Override
	protected void requestMoreData(int lastItem) {

	}

	@Override
	public int getCount() {
		// items is assigned once and never reassigned, so this is in effect items.size().
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0; deletion uses the item's getId() instead.
		return 0;
	}
	
	@Override
	public View getRefreshAndMoreView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		JourneyPlanItemViewHolder viewHolder;
		if(view == null) {
			// A new holder inflates the row and tags it with itself, so a recycled view gives the
			// same holder back through getTag.
			viewHolder = new JourneyPlanItemViewHolder(JourneyPlanListAdapter.this, context);
			view = viewHolder.createView();
		} else {
			viewHolder = (JourneyPlanItemViewHolder)view.getTag();
		}

		JourneyPlanItem item = items.get(position);
		viewHolder.bindItem(item);

		// Rows are recycled, so the spacer must be hidden explicitly on every other position, or a
		// former last row would keep showing it.
		if(position == getCount() - 1) { // 最后一个item的时候，显示底部空白
			view.findViewById(R.id.journey_plan_float_empty).setVisibility(View.VISIBLE);
		} else {
			view.findViewById(R.id.journey_plan_float_empty).setVisibility(View.GONE);
		}

		return view;
	}

	public static class JourneyPlanItemViewHolder implements View.OnTouchListener{
		private View itemView;
		/**
		 * Lets the row's click handlers and touch listener reach the adapter's listeners and the
		 * shared touch coordinates.
		 */
		final JourneyPlanListAdapter adapter;
		private ImageView coverImage;
		private TextView daysText;
		private TextView startDateText;
		private TextView nameText;
		private TextView destText;		// 目的地
		private LinearLayout destLayout;// 目的地layout
		private TextView overText;		// 是否已经出行
		private boolean hasData;	// 当前item是否绑定过数据
		private Context context;
		SwipeLayout swipeLayout;
		public JourneyPlanItemViewHolder(JourneyPlanListAdapter adapter, Context c) {
			super();
			this.adapter = adapter;
			hasData = true;
			context = c;
		}

		public View createView() {
			LayoutInflater inflater = LayoutInflater.from(context);
			// Inflated with no parent, so the root layout params come from the list when the row
			// is added.
			itemView = inflater.inflate(R.layout.journey_plan_item, null);
			coverImage = (ImageView)itemView.findViewById(R.id.tornerex_journey_plan_img);
			daysText = (TextView)itemView.findViewById(R.id.journey_plan_text_days);
			startDateText = (TextView)itemView.findViewById(R.id.journey_plan_text_startdate);
			nameText = (TextView)itemView.findViewById(R.id.tornerex_journey_plan_title_text);
			destText = (TextView)itemView.findViewById(R.id.tornerex_journey_plan_dest_txt);
			destLayout = (LinearLayout)itemView.findViewById(R.id.tornerex_journey_plan_dest_layout);
			overText = (TextView)itemView.findViewById(R.id.tornerex_journey_plan_over_text);
			swipeLayout = (SwipeLayout) itemView.findViewById(R.id.swl_swipe);
			
			RoundCornerLayout imgLayout = (RoundCornerLayout)itemView.findViewById(R.id.tornerex_journey_plan_img_layout);
			imgLayout.setRoundCorner(2.5f, 1);
			
			FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)coverImage.getLayoutParams();
			// Keeps the cover at a 710:321 ratio of the screen width minus 20dp, e.g. on a
			// 1080px-wide screen at density 3: (1080 − 60) × 321 / 710 ≈ 461px high.
			params.height = (int)((DeviceConfig.getScreenWidth() - DeviceConfig.dpToPx(20)) * 321.00f/710.00f);	// 适应比例
			
			itemView.setOnTouchListener(this);
			// The tag is how getRefreshAndMoreView finds this holder again for a recycled view.
			itemView.setTag(this);
			return itemView;
		}

		public void bindItem(final JourneyPlanItem item) {
			// A null item leaves the row showing whatever was bound to it before.
			if(item == null)
				return;

			hasData = true;

			// days
			String text = "0天";
			// daysTextSize is how many leading characters get the large Verdana style; e.g. 5 days
			// gives "05天", with "05" at 36dp and "天" at 10dp, while 0 or fewer days gives "0天"
			// with one large character; 123 days gives "123天" with only "12" large.
			int daysTextSize = 2;
			if (item.getDays() > 0) {
				text = String.format("%02d",item.getDays()) + "天";
				daysTextSize = 2;
			}else {
				daysTextSize = 1;
			}
			
			SpannableString spannableString = new SpannableString(text);
			// The true flag makes both sizes dip values rather than pixels.
			AbsoluteSizeSpan daysSpan = new AbsoluteSizeSpan(36, true);
			AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(10, true);
			
			spannableString.setSpan(new ProductPriceTypeFaceSpan("",FontUtil.getTypeface(context, "Verdana.ttf")), 0, daysTextSize, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			spannableString.setSpan(daysSpan, 0, daysTextSize, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);	// 第一个字体
			spannableString.setSpan(sizeSpan, daysTextSize, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			daysText.setText(spannableString);
			daysText.setGravity(Gravity.BOTTOM);
			
			// startdate
			startDateText.setText(TextUtils.isEmpty(item.getStartDate()) ? "未确定出发日期" : item.getStartDate()+"出发");
			
			// 是否已经出发
			overText.setVisibility(item.isOver() ? View.VISIBLE : View.GONE);
			
			// name
			nameText.setText(TextUtils.isEmpty(item.getName()) ? "" : item.getName());
			
			// dest
			if(TextUtils.isEmpty(item.getDestName())) {
				// An empty destination name hides the whole destination layout, label included.
				destLayout.setVisibility(View.GONE);
			} else {
				destLayout.setVisibility(View.VISIBLE);
				destText.setText(item.getDestName());
			}
			
			// image
			ImageLoader.displayImage(item.getJourneyPicUrl(), coverImage);
			
			// The handler is replaced on every bind so that it captures the current item; a
			// recycled row never deletes the item it showed before.
			View rightButton = itemView.findViewById(R.id.item_swipe_right_wrapper); 
			rightButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					if(adapter.deleteListener != null) {
						adapter.deleteListener.onDeleteClick(item.getId());
					}
					swipeLayout.close();
				}
			});
			
			
			// Tapping the visible surface closes any open swipe first, then reports the item.
			swipeLayout.getSurfaceView().setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					swipeLayout.close();
					if(adapter.itemClickedListener != null) {
						adapter.itemClickedListener.onItemClicked(item);
					}
				}

			});
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// getActionMasked drops the pointer index, so the cases match multi-touch events as
			// well.
			int action = event.getActionMasked();
			switch (action) {
				case MotionEvent.ACTION_DOWN:
					// Stored on the adapter, so all rows share one pair of coordinates and only
					// the latest touch-down is remembered.
					adapter.touchDownX = event.getX();
					adapter.touchDownY = event.getY();
					break;
				case MotionEvent.ACTION_MOVE:
					// Compares the distance from the touch-down point, e.g. moving 30px across and
					// 10px down counts as horizontal.
					boolean isH = Math.abs(event.getX() - adapter.touchDownX) > Math.abs(event.getY() - adapter.touchDownY);
					if(isH) {
						// 横向拖动多于纵向时，禁止父控件拦截本触摸事件
						itemView.getParent().requestDisallowInterceptTouchEvent(true);
					}
					break;			
				default:
					// Returning false on every path leaves the event unconsumed, so the row's own
					// touch handling, including the swipe layout, still receives it.
					return false;
			}
			
			return false;
		}
		
	}
	
	// remember手指按下的x,用来区分意图
	float touchDownX;
	/**
	 * Written by every holder's onTouch on ACTION_DOWN and read on ACTION_MOVE.
	 */
	float touchDownY;
	
	@Override
	public int getSwipeLayoutResourceId(int position) {
		// The same view id serves every position; it tells the base adapter which child of a row
		// is the swipe layout.
		return R.id.swl_swipe;
	}

	public void setDeleteClickListener(OnDeleteClickListener deleteListener) {
		this.deleteListener = deleteListener;
	}

}
