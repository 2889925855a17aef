/*
 * Builds an avatar from an ImageViewRoundCorner centered in the view and inset by a gap, plus a
 * badge image pinned to the bottom-right corner. The XML constructors read layout_width and
 * layout_height in px into w and h and read the gap attribute. They then call init, which creates
 * both children, lays them out, shows the default picture and hides the badge. showFlag sets the
 * badge and lays out again only when it changes, and setLayout sizes both children from w, h and
 * the gap.
 */
package com.dallarel.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dallarel.app.troadon.R;
import com.tornerex.lib.util.device.DeviceConfig;

public class AvatarView extends RelativeLayout {
	
	protected final static int FLAG_SIZE = 50;//标志图标大小
	protected final static int NORMAL_SIZE = 120;// 标准大小
	protected int w; //总宽
	protected int h; //总高
	protected int GAP = DeviceConfig.dpToPx(4);;//显示用头像大小 = 外边总宽度 - GAP
	/**
	 * Even gap used by setLayout; it is -1 until the first layout computes it, and it is kept
	 * after that.
	 */
	protected int realGap = -1;
	private static int [] attrsArray = {
		//布局中的宽和高
		android.R.attr.layout_width,android.R.attr.layout_height
	};
	protected ImageViewRoundCorner img;
	protected ImageView flag;
	private int badge;
	
	public AvatarView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		/*
		 * 获得布局中的宽和高，单位是px
		 */
		TypedArray array = context.obtainStyledAttributes(attrs,attrsArray);//获取属性
		w = array.getDimensionPixelSize(0, 0);//获取宽度
		h = array.getDimensionPixelSize(1, 0);//获取高度
		array.recycle();//回收
		
		/*
		 * 获得自定义属性，单位是px
		 */
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.com_dallarel_widget_AvatarView);
		int n = a.getIndexCount(); //返回索引总数
		for (int i = 0; i < n; i++) {
			int attr = a.getIndex(i);
			if (attr == 0) {
				// Only the styleable entry at index 0 is read, and 9 px is the fallback if it
				// holds no dimension.
				GAP = a.getDimensionPixelSize(attr, 9);//获取gap属性
				break;
			}
		}
		a.recycle();//回收
		
		init();
	}
	
	public AvatarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		/*
		 * 获得布局中的宽和高，单位是px
		 */
		TypedArray a = context.obtainStyledAttributes(attrs,attrsArray);
		w = a.getDimensionPixelSize(0, 0);
		h = a.getDimensionPixelSize(1, 0);
		a.recycle();
		
		/*
		 * 获得自定义属性，单位是px
		 */
		TypedArray a1 = context.obtainStyledAttributes(attrs, R.styleable.com_dallarel_widget_AvatarView);
		int n = a1.getIndexCount();
		
		for (int i = 0; i < n; i++) {
			int attr = a1.getIndex(i);
			if (attr == 0) {
				GAP = a1.getDimensionPixelSize(attr, 9);
				break;
			}
		}
		a1.recycle();
		init();
	}
	
	public AvatarView(Context context) {
		super(context);
		init();
	}
	/**
	 * create the avatar image and the flag
	 */
	public void init() {
		Context context = getContext();
		// Both children must exist before setLayout and setDefaultImg run, because both methods
		// use them.
		flag = new ImageView(context);
		img = new ImageViewRoundCorner(context, (w - GAP) / 2);
		
		setLayout(-1);// 初始化位置
		setDefaultImg(R.drawable.default_avatar);//设置头像
		// badge is still 0 here, so showFlag sees no change and skips a second layout.
		showFlag(0);//设置标志为不显示
		addView(img);
		addView(flag);
		badge = 0;
	}
	
	/**
	 * After this, setLayout, showFlag and the image setters cannot be called, because both
	 * children are null.
	 */
	public void destory() {
		removeAllViews();
		img = null;
		flag = null;
	}
	
	/**
	 * lay out img and the badge flag
	 * @param badge badge id
	 */
	public void setLayout(int badge){//改变了Badgeid，重新布局
		LayoutParams lp = new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);
		lp.addRule(CENTER_IN_PARENT);
		// An odd positive gap is rounded down to an even one, e.g. 5 becomes 4, so the centered
		// image is inset by the same whole number of px on each side.
		if(realGap == -1){
			realGap = GAP;
			if(realGap % 2 != 0 && realGap > 0){
				realGap -= 1;
			}
		}
		lp.width = w - realGap;
		lp.height = h - realGap;
		img.setLayoutParams(lp);
		
		LayoutParams lp2 = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		lp2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		lp2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

		// The badge is 50/120 of the view size, e.g. 27 px for a view 66 px wide.
		lp2.width = w * FLAG_SIZE / NORMAL_SIZE;
		lp2.height = h * FLAG_SIZE / NORMAL_SIZE;
		
		// Negative margins shift the badge right and down by a fraction of the gap, e.g. badge 3
		// with realGap 8 and w over 120 gives right -5 and bottom -2.
		if( badge == 3 ){
			if( w > NORMAL_SIZE ){
				lp2.rightMargin = (int) (-realGap / 1.5);
				lp2.bottomMargin = -realGap / 3;
			}else{
				lp2.rightMargin = -realGap / 2;
				lp2.bottomMargin = -realGap / 3;
			}
		} else {
			if( w > NORMAL_SIZE ){//头像尺寸大于标准尺寸120
				lp2.rightMargin = (int) (-realGap / 1.3);
				lp2.bottomMargin = (int) (-realGap / 1.3);
			}else if( w < 67 ){
				if( DeviceConfig.getDensityDpi() == DisplayMetrics.DENSITY_HIGH ){//240
					lp2.rightMargin = -realGap / 2;
					lp2.bottomMargin = -realGap / 2;
				}else if(DeviceConfig.getDensityDpi() > DisplayMetrics.DENSITY_HIGH){
					lp2.rightMargin = (int) (-realGap / 0.8);
					lp2.bottomMargin = (int) (-realGap / 0.8);
				}
				else {
					// Below high density with realGap 8, this gives right -14 and bottom -16.
					lp2.rightMargin = (int) (-realGap / 0.55);
					lp2.bottomMargin = (int) (-realGap / 0.5);
				}
			}else{//中间等级
				lp2.rightMargin = -realGap / 2;
				lp2.bottomMargin = -realGap / 2;
			}
		}
		
		
		flag.setLayoutParams(lp2);
	}
	/**
	 * set  default headPortrait
	 */
	public void setDefaultImg(final int image) {
		img.setImageResource(image);	
	}

	/**
	 *  set headPortrait
	 */
	public void setAvatarImg(Bitmap bitmap){
		if(bitmap != null){
			img.setImageBitmap(bitmap);
			img.invalidate();
		}		
	}
	
	public void showFlag(int badgeId){//更改badge
		// Any positive id shows the flag, while 0 and negative ids hide it.
		boolean change = (badgeId != badge);
		badge = badgeId;
		if (badge == 1) {
			flag.setVisibility(VISIBLE);
		} else if (badge == 2 || badge > 3 ) {
			flag.setVisibility(VISIBLE);
		} else if(badge == 3){
			flag.setVisibility(VISIBLE);
		}else {
			flag.setVisibility(INVISIBLE);
		}
		if ( change )
			setLayout(badge);
	}
	public ImageViewRoundCorner getImgView(){
		return img;
	}

}
