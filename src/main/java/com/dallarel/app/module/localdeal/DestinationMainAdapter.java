/*
 * Feeds a list of destination rows in which each entry is an array of DestBean, and the first
 * bean's type flag picks one of four row layouts: a full-width banner, an inset hot banner, a
 * section tag with a view-more link, or a row of three destination squares. getView builds a row
 * for its type, or reuses a recycled one, and keeps that row's child views in a holder stored as
 * the view's tag. It then binds the beans into those views. Clicks on banners and squares go to
 * the optional destination listener, and clicks on tag rows go to the view-more listener.
 */
package com.dallarel.app.module.localdeal;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dallarel.app.TDisplayImageOptions;
import com.dallarel.app.TaoImageLoadingListener;
import com.dallarel.app.bean.dest.DestBean;
import com.dallarel.config.ApiConfig;
import com.dallarel.app.troadon.R;
import com.dallarel.util.SizeUtil;
import com.dallarel.util.debug.Dbg;
import com.tornerex.lib.util.device.DeviceConfig;
import com.dallarel.util.image.ImageTag;
import com.dallarel.widget.Listener.PressedImageViewTouchListener;
import com.tornerex.lib.util.imageloader.TornerexImageLoader;

import java.util.List;

public class DestinationMainAdapter extends BaseAdapter {
	
	private Context mContext;
	
	/**
	 * Each entry is one row. Element 0 decides the row type and is the only bean shown for tag and
	 * banner rows. Destination rows hold up to three beans, and a missing or null third bean marks
	 * a row that is not full.
	 */
	private List<DestBean[]> data;
	
	/**
	 * These are the values of DestBean.getTypeFlag. They must stay between 0 and TYPE_COUNT - 1,
	 * because the list keeps recycled views in per-type pools sized by getViewTypeCount.
	 */
	public static final int TYPE_HOME_BANNER = 0;
	public static final int TYPE_TAG = 1;
	public static final int TYPE_HOT_BANNER = 2;
	public static final int TYPE_DEST = 3;
	public static final int TYPE_COUNT = 4;
	
	/**
	 * These are the values of DestBean.getTypePostionFlag for destination rows. They choose the
	 * card background and bottom padding in ViewHolder3.setData, so stacked rows read as one card.
	 */
	public static final int CELL_POSITION_SINGLE = 0;
	public static final int CELL_POSITION_TOP = 1;
	public static final int CELL_POSITION_MIDDLE = 2;
	public static final int CELL_POSITION_BOTTOM = 3;
	
	
	private OnDestClickedListener mDestClickedListener;
	
	private OnDestViewMoreClickedListener mDestViewMoreListener;
	
	/**
	 * Both listeners are optional, and clicks are dropped while they are null. They are read at
	 * click time, so they can be set after rows are bound.
	 */
	public void setDestClickedListener(OnDestClickedListener destClickedListener) {
		this.mDestClickedListener = destClickedListener;
	}
	
	public void setDestViewMoreListener(OnDestViewMoreClickedListener destViewMoreListener) {
		this.mDestViewMoreListener = destViewMoreListener;
	}
	
	/**
	 * The list is kept by reference, not copied.
	 */
	public DestinationMainAdapter(List<DestBean[]> data, Context context) {
        this.data = data;
        this.mContext = context;
    }
	

	@Override
	public int getCount() {
		// A null list shows as empty. getItem and getItemViewType index data directly, so they
		// rely on getCount being positive.
		return data == null ? 0 : data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}
	
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		int type = getItemViewType(position);
		
		// Views are built only when no recycled view is passed in. A recycled view comes from the
		// pool of the same type, so its tag already holds the matching holder.
		if(v == null) {
			switch (type) {
			case TYPE_HOME_BANNER:
				ViewHolderHotBanner viewHolderBanner = new ViewHolderHotBanner();
				// Home and hot banners share the ViewHolderHotBanner holder but inflate different
				// layouts with different view ids.
				v = LayoutInflater.from(mContext).inflate(R.layout.v120_cell_dest_main_banner, parent, false);
				viewHolderBanner.container = v.findViewById(R.id.v1_cdmb_rl);
				viewHolderBanner.imageView = (ImageView) v.findViewById(R.id.v1_cdmb_iv);
				viewHolderBanner.titleTextView = (TextView) v.findViewById(R.id.v1_cdmb_tv_title);
				viewHolderBanner.countTextView = (TextView) v.findViewById(R.id.v1_cdmb_tv_number);
				v.setTag(viewHolderBanner);
				break;
			case TYPE_HOT_BANNER:
				ViewHolderHotBanner viewHolderHotBanner = new ViewHolderHotBanner();
				v = LayoutInflater.from(mContext).inflate(R.layout.v120_cell_dest_main_hot_banner, parent, false);
				viewHolderHotBanner.container = v.findViewById(R.id.v1_cdmb_rl);
				viewHolderHotBanner.imageView = (ImageView) v.findViewById(com.dallarel.lib.base.R.id.image);
				viewHolderHotBanner.titleTextView = (TextView) v.findViewById(com.dallarel.lib.base.R.id.title);
				viewHolderHotBanner.countTextView = (TextView) v.findViewById(R.id.product_count);
				v.setTag(viewHolderHotBanner);
				break;
			case TYPE_TAG:
				ViewHolderTag viewHolderTag = new ViewHolderTag();
				v = LayoutInflater.from(mContext).inflate(R.layout.main_section_tag, parent, false);
				viewHolderTag.tagTextView = (TextView) v.findViewById(R.id.v120_cell_product_module_name_txt);
				viewHolderTag.viewAllTextView = (TextView) v.findViewById(R.id.v1_ts_view_all);
				viewHolderTag.colorView = v.findViewById(R.id.v1_ts_section);
				v.setTag(viewHolderTag);
				break;
			case TYPE_DEST:
				// Destination rows are built in code with three squares, and getDestMainView
				// stores a ViewHolder3 as the tag.
				v = this.getDestMainView(3);
				break;
			default:
				break;
			}
		}
		
		
		final DestBean[] beans = data.get(position);
		
		switch (type) {
		case TYPE_HOME_BANNER:
		case TYPE_HOT_BANNER:
			int bannerWidth = DeviceConfig.getScreenWidth();
			// The height keeps a 64:34 ratio to the screen width using integer math. For example,
			// a 1080 px screen gives 1080 * 34 / 64 = 573 px.
			int bannerHeight = bannerWidth * 34 / 64;
			AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(bannerWidth, bannerHeight);
			v.setLayoutParams(layoutParams);
			ViewHolderHotBanner hotBanner = (ViewHolderHotBanner) v.getTag();
			// The home banner spans edge to edge, while the hot banner is inset 8 dp on each side.
			if(type == TYPE_HOME_BANNER) {
				hotBanner.container.setPadding(0, 0, 0, 0);
			} else {
				hotBanner.container.setPadding(DeviceConfig.getPxByDp(8), 0, DeviceConfig.getPxByDp(8), 0);
			}
			hotBanner.titleTextView.setText(beans[0].getName());
			// The string resource is used as a format pattern, with the product count as its
			// argument.
			hotBanner.countTextView.setText(String.format(mContext.getResources().getString(R.string.dest_hot_banner_product_count), String.valueOf(beans[0].getPrdCnt())));
			String hotBannerImageUrl = ApiConfig.getBanner(beans[0].getPicDomain(), beans[0].getPicUrl());
			// The image view is tagged with the URL being loaded before the load starts.
			ImageTag tag = new ImageTag();
			tag.setUrl(hotBannerImageUrl);
			hotBanner.imageView.setTag(tag);
			TornerexImageLoader.getInstance().display(hotBannerImageUrl, hotBanner.imageView,
					TDisplayImageOptions.INSTANCE.getDisplayImageOptions(),
					new TaoImageLoadingListener(hotBanner.imageView), null);
			hotBanner.imageView.setOnTouchListener(pressedImageViewTouchListener);
			// Home banners report isCurrentDest as true and hot banners as false. The value is
			// final so the click listener below can capture it.
			final boolean currentDest;
			switch (type) {
			case TYPE_HOME_BANNER:
				currentDest = true;
				break;
			case TYPE_HOT_BANNER:
				currentDest = false;
				break;
			default:
				currentDest = false;
				break;
			}
			// A new listener is set on every bind, so a recycled view reports the bean of its
			// current position rather than one it showed before.
			hotBanner.imageView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(mDestClickedListener != null) {
						mDestClickedListener.onDestClicked(beans[0], currentDest);
					}
				}
			});
			break;
		case TYPE_TAG:
			ViewHolderTag viewHolderTag = (ViewHolderTag)v.getTag();
			viewHolderTag.tagTextView.setText(beans[0].getName());
			// The link is reset to visible first, because the view may be recycled from a tag row
			// where it was hidden.
			viewHolderTag.viewAllTextView.setVisibility(View.VISIBLE);
			viewHolderTag.viewAllTextView.setText(R.string.dest_view_more);
			// The long id is narrowed to int for the callback.
			final int tagId = (int) beans[0].getId();
			
			// For tag ids 1000, 1001 and 1002, the link is hidden when the destination row under
			// the tag is not full; any other id keeps the link. For 1000 the row right below is
			// checked, and for 1001 and 1002 a hot banner directly below is skipped and the row
			// after it is checked. Example: tag 1001 at position 4, a hot banner at 5 and [a, b,
			// null] at 6 hide the link. If the checked row lies past the end of the list, the link
			// stays visible.
			switch ((int)beans[0].getId()) {
			case 1000:
				if(position + 1 < data.size() && 
					(data.get(position + 1).length < 3 || data.get(position + 1)[2] == null)) {
					viewHolderTag.viewAllTextView.setVisibility(View.GONE);
				} else {
					viewHolderTag.viewAllTextView.setVisibility(View.VISIBLE);
				}
				break;
			case 1001:
			case 1002:
				if(position + 1 < data.size()) {
					if(getItemViewType(position + 1) == TYPE_HOT_BANNER) {
						if(position + 2 < data.size()) {
							if(data.get(position + 2).length < 3 || data.get(position + 2)[2] == null) {
								viewHolderTag.viewAllTextView.setVisibility(View.GONE);
							} else {
								viewHolderTag.viewAllTextView.setVisibility(View.VISIBLE);
							}
						}
					} else {
						if(data.get(position + 1).length < 3 || data.get(position + 1)[2] == null) {
							viewHolderTag.viewAllTextView.setVisibility(View.GONE);
						} else {
							viewHolderTag.viewAllTextView.setVisibility(View.VISIBLE);
						}
					}
				}
				break;
			}
			
			// The whole tag row is clickable, not just the view-more text, and it stays clickable
			// even when the link is hidden.
			v.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if(mDestViewMoreListener != null) {
						mDestViewMoreListener.onDestViewMoreClicked(tagId);
					}
				}

			});
			break;
		case TYPE_DEST:
			ViewHolder3 holder = (ViewHolder3)v.getTag();
			// See ViewHolder3.setData for how rows with fewer than three beans are filled.
			holder.setData(data.get(position));
			break;
		default:
			break;
		}
		
		return v;
	}
	
	
	
	public List<DestBean[]> getData() {
		return data;
	}

	public void setData(List<DestBean[]> data) {
		this.data = data;
	}

	@Override
	public int getItemViewType(int position) {
		// The type is read from the first bean only, so every row array needs a non-null element
		// 0.
		return data.get(position)[0].getTypeFlag();
	}
	
	@Override
	public int getViewTypeCount() {
		return TYPE_COUNT;
	}
	
	private PressedImageViewTouchListener pressedImageViewTouchListener;
	
	private View getDestMainView(int n) {
		int margin = SizeUtil.getPxByDimen(R.dimen.card_margin);
		int padding = SizeUtil.getPxByDimen(R.dimen.card_padding);
		// Each square gets an equal share of the width left after the outer margin on both sides
		// and n + 1 gaps of card padding. Example with n = 3, a 1080 px screen, padding 16 and
		// margin 24: (1080 - 4 * 16 - 2 * 24) / 3 = 968 / 3 = 322 px.
		int viewWidth = (DeviceConfig.getScreenWidth() - (n + 1) * padding - 2 * margin) / n;
		int viewHeight = viewWidth + DeviceConfig.getPxByDp(44);
		
		
		LinearLayout ll = new LinearLayout(mContext);
		ll.setOrientation(LinearLayout.HORIZONTAL);
		
		// The inner cell takes the card background and padding later in ViewHolder3.setData. The
		// outer layout exists so the cell's left, right and bottom margins apply inside the list
		// row.
		LinearLayout cell = new LinearLayout(mContext);
		cell.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams cellParams = 
				new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		cellParams.leftMargin = margin;
		cellParams.rightMargin = margin;
		cellParams.bottomMargin = margin;
		
		LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(viewWidth, viewHeight);
		LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(viewWidth, viewHeight);
		// Every square except the last gets a right margin of one padding. The last uses
		// layoutParams2, with no margin, so the row ends at the cell's own padding.
		layoutParams1.rightMargin = padding;
		ViewHolder3 holder = new ViewHolder3();
		holder.destSquareViewHolders = new DestSquareViewHolder[n];
		holder.containerView = cell;
		for(int i = 0; i < n; i++) {
			// The square is inflated without a parent, so the size attributes on its layout root
			// are ignored and the params passed to addView decide its size.
			View v = LayoutInflater.from(mContext).inflate(R.layout.v120_cell_dest_main_square, null);
			if(i + 1 != n) {
				cell.addView(v, layoutParams1);
			} else {
				cell.addView(v, layoutParams2);
			}
			DestSquareViewHolder viewHolder = new DestSquareViewHolder(v);
			holder.destSquareViewHolders[i] = viewHolder;
		}
		
		ll.addView(cell, cellParams);
		// The holder goes on the outer layout, since that is the view returned to the list and
		// read back with getTag in getView.
		ll.setTag(holder);
		
		return ll;
	}
	
	/**
	 * Holds banner views looked up once at inflate time, for both home and hot banners.
	 */
	private class ViewHolderHotBanner {
		public View container;
		public TextView countTextView;
		public TextView titleTextView;
		public ImageView imageView;
	}
	
	private class ViewHolderTag {
		public TextView tagTextView;
		public TextView viewAllTextView;
		public View colorView;
	}
	
	
	/**
	 * Holds the cell that takes the card background, plus one square holder per column of a
	 * destination row.
	 */
	private class ViewHolder3 {
		public View containerView;
		public DestSquareViewHolder[] destSquareViewHolders;
		
		public void setData(final DestBean[] dests) {
			// A null or empty row returns before any change, leaving a recycled view as it was
			// last bound.
			if(dests == null || dests.length == 0) {
				return;
			}
			
			int padding = SizeUtil.getPxByDimen(R.dimen.card_padding);
			// Single and bottom cards end with bottom padding plus 4 px. Top and middle cards use
			// zero bottom padding so the next row continues the same card. Any other flag falls
			// back to the middle style.
			int bgFlag = dests[0].getTypePostionFlag();
			// 根据卡片是否是置顶、中部、底部设置背景图片
			if(bgFlag == CELL_POSITION_SINGLE) {
				containerView.setBackgroundResource(R.drawable.bg_pic_cell);
				containerView.setPadding(padding, padding, padding, padding + 4);
			} else if(bgFlag == CELL_POSITION_TOP) {
				containerView.setBackgroundResource(R.drawable.bg_pic_cell_top);
				containerView.setPadding(padding, padding, padding, 0);
			} else if(bgFlag == CELL_POSITION_BOTTOM) {
				containerView.setBackgroundResource(R.drawable.bg_pic_cell_down);
				containerView.setPadding(padding, padding, padding, padding + 4);
			} else {
				containerView.setBackgroundResource(R.drawable.bg_pic_cell_middle);
				containerView.setPadding(padding, padding, padding, 0);
			}
			
			
			
			int i = 0;
			// Squares are filled in order until the first null bean, so beans after a null are
			// never shown. A row must not hold more leading non-null beans than there are squares,
			// or the index runs past destSquareViewHolders.
			for(i = 0; i < dests.length && dests[i] != null; i++) {
				DestSquareViewHolder destSquareViewHolder = destSquareViewHolders[i];
				fillSquareView(destSquareViewHolder, dests[i]);
			}
			// The first unused square shows a placeholder, and later ones become invisible, which
			// keeps their space so the columns stay aligned. Example: [a, null, null] fills square
			// 0, puts the placeholder in 1 and hides 2, while [a, b] fills 0 and 1 and puts the
			// placeholder in 2.
			if (i < destSquareViewHolders.length) {
				DestSquareViewHolder destSquareViewHolder = destSquareViewHolders[i];
				emptySquareView(destSquareViewHolder);
				i++;
			}
			for(; i < destSquareViewHolders.length; i++) {
				DestSquareViewHolder destSquareViewHolder = destSquareViewHolders[i];
				destSquareViewHolder.rootView.setVisibility(View.INVISIBLE);
			}
		}
		
		private void fillSquareView(DestSquareViewHolder destSquareViewHolder,  final DestBean destBean) {
			// The root and both texts are made visible again, because a recycled square may have
			// been a placeholder or hidden.
			destSquareViewHolder.rootView.setVisibility(View.VISIBLE);
			destSquareViewHolder.countTextView.setVisibility(View.VISIBLE);
			destSquareViewHolder.titleTextView.setVisibility(View.VISIBLE);
			// The count and label are joined first, so String.valueOf just returns the joined
			// string.
			destSquareViewHolder.countTextView.setText(String.valueOf(destBean.getPrdCnt() + " 商品"));
			destSquareViewHolder.titleTextView.setText(destBean.getName());
			
			// Real images use CENTER_INSIDE and the placeholder uses CENTER_CROP, so each bind
			// sets the scale type again.
			destSquareViewHolder.imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			
			String url = ApiConfig.getDestCat(destBean.getPicDomain(), destBean.getPicUrl());
			
			TornerexImageLoader.getInstance().display(
	                url, 
	                destSquareViewHolder.imageView,
	                TDisplayImageOptions.INSTANCE.getDisplayImageOptions(),
	                new TaoImageLoadingListener(destSquareViewHolder.imageView), 
	                null);
			
			Dbg.log(Dbg.SCOPE.TEST, "cat url " + destBean.getName() + url);
			
			destSquareViewHolder.imageView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(mDestClickedListener != null) {
						// Squares always report isCurrentDest as false.
						mDestClickedListener.onDestClicked(destBean, false);
					}
				}
			});
			
			destSquareViewHolder.imageView.setOnTouchListener(pressedImageViewTouchListener);
		}
		
		private void emptySquareView(final DestSquareViewHolder destSquareViewHolder) {
			destSquareViewHolder.rootView.setVisibility(View.VISIBLE);
			destSquareViewHolder.titleTextView.setVisibility(View.GONE);
			destSquareViewHolder.countTextView.setVisibility(View.GONE);
			destSquareViewHolder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// The listeners are cleared so a placeholder in a recycled square cannot fire the
			// click of the destination it showed before.
			destSquareViewHolder.imageView.setOnTouchListener(null);
			destSquareViewHolder.imageView.setOnClickListener(null);
			destSquareViewHolder.imageView.setImageResource(R.drawable.bg_discover_placeholder_taller);
		}
	}
	
	private class DestSquareViewHolder {
		public TextView titleTextView;
		public TextView countTextView;
		public ImageView imageView;
		public View rootView;
		
		public DestSquareViewHolder(View rootView) {
			// rootView is the view with id v1_root found inside the inflated square, and it is
			// what setData shows or hides.
			this.rootView = rootView.findViewById(R.id.v1_root);
			this.countTextView = (TextView) rootView.findViewById(R.id.v1_cell_cdms_tv_cnt);
			this.titleTextView = (TextView) rootView.findViewById(R.id.v1_cell_cdms_tv_title);
			this.imageView = (ImageView) rootView.findViewById(R.id.v1_cell_cdms_iv);
		}
		
	}
	
	/**
	 * 目的地Cell点击事件回调接口
	 */
	public interface OnDestClickedListener {
		/**
		 * 目的地Image点击时回调的方法
		 * @param dest 点击的目的地
		 * @param isCurrentDest 是否是“当前目的地”
		 */
		public void onDestClicked(DestBean dest, boolean isCurrentDest);
	}
	
	/**
	 * 查看全部按钮点击事件回调接口
	 *
	 */
	public interface OnDestViewMoreClickedListener  {
		/**
		 * The id is the tag row's first bean id, narrowed to int.
		 */
		public void onDestViewMoreClicked(int id);
	}

	
}
