/*
 * Builds the photo collage for a community share item. The constructor inflates a layout holding a
 * RelativeLayout, and each setData call rebuilds that container from a list of pictures. For each
 * picture, setData resolves a URL, starts loading it into a new ImageView, and makes a tap open
 * the gallery screen at that picture. It then sizes and places the views with a hand-tuned
 * arrangement picked by picture count (one to nine). Every arrangement is derived from the
 * container width and a 2 dp gap. getView hands the inflated root to the caller to attach.
 */
package com.dallarel.app.module.community.holder;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dallarel.app.R;
import com.dallarel.app.bean.community.PicObj;
import com.dallarel.app.module.localdeal.GalleryImagesActivity;
import com.dallarel.config.ApiConfig;
import com.dallarel.util.image.ImageLoader;
import com.tornerex.lib.util.device.DeviceConfig;

import java.util.ArrayList;
import java.util.List;

public class ViewHolderShareItemPhotos {
	Activity context;
	private View view;
	private RelativeLayout rlRoot;
	/**
	 * Holds the views in the same order as the pictures, so the switch below can address each one
	 * by index; it is cleared along with the container on every setData call.
	 */
	private ArrayList<ImageView> imageViews = new ArrayList<ImageView>();
	
	public ViewHolderShareItemPhotos(Activity context){
		this.context = context;
		init();
	}
	
	private void init(){
		// Inflated without a parent, so the caller decides where the returned root view is
		// attached.
		view = LayoutInflater.from(context).inflate(R.layout.community_share_item_photos, null);
		rlRoot = (RelativeLayout) view.findViewById(R.id.rlRoot);
	}
	
	public View getView(){
		return view;
	}
	
	public void setData(List<PicObj> picObjs){
		// Clearing both first makes a repeated call replace the previous pictures instead of
		// appending; a null or empty list leaves the container empty.
		rlRoot.removeAllViews();
		imageViews.clear();
		if(picObjs == null || picObjs.size() == 0){
			return;
		}
		int size = picObjs.size();//图片的张数
		// One array is captured by every click listener, so any tap hands the gallery the full URL
		// list rather than only the tapped picture.
		final String[] ss = new String[size];//图片链接
		int w = 0;
		for(int i = 0 ;i < size ; i++){
			ImageView imageView = new ImageView(context);
			// The index stored here is read back in onClick as the gallery's starting position.
			imageView.setTag(i);
			// A picture with no domain is treated as already carrying a complete URL; otherwise
			// ApiConfig combines domain and path.
			if(picObjs.get(i).getPicDomain() == null 
					|| picObjs.get(i).getPicDomain().length() == 0 ){
				ss[i] =  picObjs.get(i).getPicUrl();
			}else {
				ss[i] =  ApiConfig.getPicUrl(picObjs.get(i).getPicDomain(), picObjs.get(i).getPicUrl());
			}
			
			ImageLoader.displayImage(ss[i], imageView);
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent=new Intent(context,GalleryImagesActivity.class);
		            intent.putExtra("urls", ss);
		            intent.putExtra("curP", (Integer)v.getTag());
		            context.startActivity(intent);
				}
			});
			imageViews.add(imageView);
			rlRoot.addView(imageView);
		}
		// Before the first layout pass the measured width is 0, so the screen width is used; the
		// sizes below then assume the collage spans the full screen.
		w = view.getMeasuredWidth();
		if(w == 0){
			w = DeviceConfig.getScreenWidth();
		}
		// p is the gap between neighbouring pictures in every arrangement.
		int p = DeviceConfig.dpToPx(2);
		RelativeLayout.LayoutParams params = null;
		int n = 0;
		switch(size){
		case 1:
			
			// A single picture fills the width at a 750:480 ratio, e.g. w=750 gives 750x480.
			params = new RelativeLayout.LayoutParams(w,w*480/750);//宽：w
			imageViews.get(0).setLayoutParams(params);
			break;
		case 2:
			// Two equal squares with the second pinned right, e.g. w=1080, p=4 gives n=538,
			// leaving exactly a 4 px gap between them.
			n = (w - p)/2;//宽
			params = new RelativeLayout.LayoutParams(n, n);
			imageViews.get(0).setLayoutParams(params);
			params = new RelativeLayout.LayoutParams(n, n);
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			imageViews.get(1).setLayoutParams(params);
			break;
		case 3:
			// One large picture on the left and two n-squares stacked on the right. With w=750 and
			// p=4: n=220, the left picture is 526x444, and the right column is 220+4+220=444, so
			// both sides end level.
			n = w*22/75;
			params = new RelativeLayout.LayoutParams(w-n-p,w*(440+p)/750);
			imageViews.get(0).setLayoutParams(params);
			params = new RelativeLayout.LayoutParams(n, n);
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			imageViews.get(1).setLayoutParams(params);
			params = new RelativeLayout.LayoutParams(n, n);
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			params.topMargin = n + p;
			imageViews.get(2).setLayoutParams(params);
			break;
		case 4:
			// One tall left picture, a wide picture top right, and two small squares under it.
			// With w=1080 and p=4: n=540, the left picture is 540x617, the top-right one is
			// 536x347, and the small squares are 266 px at top margin 351. Their bottom edge is
			// 351+266=617, level with the left picture.
			n = w/2;//宽
			params = new RelativeLayout.LayoutParams(n, n*428/374);//宽
			imageViews.get(0).setLayoutParams(params);
			params = new RelativeLayout.LayoutParams(n-p, n*428/374-n/2); //减p
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			imageViews.get(1).setLayoutParams(params);
			params = new RelativeLayout.LayoutParams(n/2-p, n/2-p);//减p
			params.topMargin = n*428/374-n/2 + p;
			params.leftMargin = n + p;
			imageViews.get(2).setLayoutParams(params);
			params = new RelativeLayout.LayoutParams(n/2-p, n/2-p);
			params.topMargin = n*428/374-n/2 + p;
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			imageViews.get(3).setLayoutParams(params);
			break;
		case 5:
			// The top row is a wide picture plus an n-square on the right; below it is a row of
			// three m-squares placed left, center and right. With w=750 and p=4: n=310, the first
			// picture is 436x310, and m=247.
			n = w*310/750;//宽
			int m = (w - 2*p)/3;
			params = new RelativeLayout.LayoutParams(w-n-p, n);
			imageViews.get(0).setLayoutParams(params);
			
			params = new RelativeLayout.LayoutParams(n,n);
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			imageViews.get(1).setLayoutParams(params);
			
			params = new RelativeLayout.LayoutParams(m, m);
			params.topMargin = n + p;
			imageViews.get(2).setLayoutParams(params);
			params = new RelativeLayout.LayoutParams(m, m);
			params.topMargin = n + p;
			params.addRule(RelativeLayout.CENTER_HORIZONTAL);
			imageViews.get(3).setLayoutParams(params);
			params = new RelativeLayout.LayoutParams(m, m);
			params.topMargin = n + p;
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			imageViews.get(4).setLayoutParams(params);
			break;
		case 6:
			// A 2x3 grid placed purely by margins, with columns at offsets 0, n+p and 2(n+p).
			n = (w - 2*p)/3;//宽
			params = new RelativeLayout.LayoutParams(n, n);
			imageViews.get(0).setLayoutParams(params);
			params = new RelativeLayout.LayoutParams(n, n);
			params.leftMargin = n + p;
			imageViews.get(1).setLayoutParams(params);
			params = new RelativeLayout.LayoutParams(n, n);
			params.leftMargin = 2*(n + p);
			imageViews.get(2).setLayoutParams(params);
			params = new RelativeLayout.LayoutParams(n, n);
			params.topMargin = n + p;
			imageViews.get(3).setLayoutParams(params);
			params = new RelativeLayout.LayoutParams(n, n);
			params.topMargin = n + p;
			params.leftMargin = n + p;
			imageViews.get(4).setLayoutParams(params);
			params = new RelativeLayout.LayoutParams(n, n);
			params.topMargin = n + p;
			params.leftMargin = 2*(n + p);
			imageViews.get(5).setLayoutParams(params);
			break;
		case 7:
			// The same top block as the four-picture case, plus a row of three m-squares starting
			// p below the tall left picture.
			n = w/2;//宽
			m = (w - 2*p)/3;
			params = new RelativeLayout.LayoutParams(n, n*428/374);  //宽
			imageViews.get(0).setLayoutParams(params);
			params = new RelativeLayout.LayoutParams(n-p, n*428/374-n/2); //减p
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			imageViews.get(1).setLayoutParams(params);
			params = new RelativeLayout.LayoutParams(n/2-p, n/2-p);//减p
			params.topMargin = n*428/374-n/2 + p;
			params.leftMargin = n + p;
			imageViews.get(2).setLayoutParams(params);
			params = new RelativeLayout.LayoutParams(n/2-p, n/2-p);
			params.topMargin = n*428/374-n/2 + p;
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			imageViews.get(3).setLayoutParams(params);
			params = new RelativeLayout.LayoutParams(m, m);
			params.topMargin = n*428/374 + p;
			imageViews.get(4).setLayoutParams(params);
			params = new RelativeLayout.LayoutParams(m, m);
			params.topMargin = n*428/374 + p;
			params.addRule(RelativeLayout.CENTER_HORIZONTAL);
			imageViews.get(5).setLayoutParams(params);
			params = new RelativeLayout.LayoutParams(m, m);
			params.topMargin = n*428/374 + p;
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			imageViews.get(6).setLayoutParams(params);
			break;
		case 8:
			// A large left picture beside a 2x2 block of small squares, then a row of three below.
			// With w=1080 and p=4: n=266, the left picture is 540x536, and the second small row
			// ends at 270+266=536, level with it. The bottom row starts at 540.
			n = w/4-p;//宽
			m = (w - 2*p)/3;
			params = new RelativeLayout.LayoutParams(w/2, 2*n + p);
			imageViews.get(0).setLayoutParams(params);
			params = new RelativeLayout.LayoutParams(n, n);
			params.leftMargin = w/2 + p;
			imageViews.get(1).setLayoutParams(params);
			params = new RelativeLayout.LayoutParams(n, n);
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			imageViews.get(2).setLayoutParams(params);
			params = new RelativeLayout.LayoutParams(n, n);
			params.topMargin = n + p;
			params.leftMargin = w/2 + p;
			imageViews.get(3).setLayoutParams(params);
			params = new RelativeLayout.LayoutParams(n, n);
			params.topMargin = n + p;
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			imageViews.get(4).setLayoutParams(params);
			params = new RelativeLayout.LayoutParams(m, m);
			params.topMargin = 2*n+2*p;
			imageViews.get(5).setLayoutParams(params);
			params = new RelativeLayout.LayoutParams(m, m);
			params.topMargin = 2*n+2*p;
			params.addRule(RelativeLayout.CENTER_HORIZONTAL);
			imageViews.get(6).setLayoutParams(params);
			params = new RelativeLayout.LayoutParams(m, m);
			params.topMargin = 2*n+2*p;
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			imageViews.get(7).setLayoutParams(params);
			break;
		case 9:
			// A 3x3 grid, e.g. w=1080 and p=4 gives n=357 with offsets 0, 361 and 722; integer
			// division leaves 1 px unused on the right.
			n = (w - 2*p)/3;//宽；九张图片
			params = new RelativeLayout.LayoutParams(n, n);
			imageViews.get(0).setLayoutParams(params);
			params = new RelativeLayout.LayoutParams(n, n);
			params.leftMargin = n + p;
			imageViews.get(1).setLayoutParams(params);
			params = new RelativeLayout.LayoutParams(n, n);
			params.leftMargin = 2*(n + p);
			imageViews.get(2).setLayoutParams(params);
			params = new RelativeLayout.LayoutParams(n, n);
			// The leading unary plus has no effect; this is the same n+p offset used by the other
			// second-row cells.
			params.topMargin = + n + p;
			imageViews.get(3).setLayoutParams(params);
			params = new RelativeLayout.LayoutParams(n, n);
			params.topMargin = n + p;
			params.leftMargin = n + p;
			imageViews.get(4).setLayoutParams(params);
			params = new RelativeLayout.LayoutParams(n, n);
			params.topMargin = n + p;
			params.leftMargin = 2*(n + p);
			imageViews.get(5).setLayoutParams(params);
			params = new RelativeLayout.LayoutParams(n, n);
			params.topMargin = 2*(n + p);
			imageViews.get(6).setLayoutParams(params);
			params = new RelativeLayout.LayoutParams(n, n);
			params.topMargin = 2*(n + p);
			params.leftMargin = n + p;
			imageViews.get(7).setLayoutParams(params);
			params = new RelativeLayout.LayoutParams(n, n);
			params.topMargin = 2*(n + p);
			params.leftMargin = 2*(n + p);
			imageViews.get(8).setLayoutParams(params);
			break;
		}
	}
}
