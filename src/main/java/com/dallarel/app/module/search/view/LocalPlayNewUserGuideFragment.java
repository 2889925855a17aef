/*
 * Shows a guide overlay whose image is placed at margins passed in by the caller. newInstance
 * stores the margins and image URL in the arguments, onCreate reads them back, and createView
 * inflates the layout once and reuses it. Once the view exists, onViewCreated asks the presenter
 * to showGuide. bindViews then sizes, places and loads the image and forwards taps on the overlay
 * to the GuideClickeListener, so createView and onCreate must have run first.
 */
package com.dallarel.app.module.search.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout.LayoutParams;

import com.dallarel.app.R;
import com.dallarel.app.module.search.presenter.LocalPlayNewUserGuidePresenter;
import com.dallarel.util.image.ImageLoader;
import com.tornerex.lib.framework.mvp.view.TornerexMvpFragment;
import com.tornerex.lib.util.device.DeviceConfig;

public class LocalPlayNewUserGuideFragment extends TornerexMvpFragment<LocalPlayNewUserGuidePresenter>{

	private ImageView imageView;
	private ImageView secondaryImageView;
	
	GuideClickeListener clickListener;
	private View rootView;
	private int topMargin = 0;
	private int leftMargin = 0;
	private String imageUrl1;
	private String imageUrl2;
	
	public interface GuideClickeListener {
        void onGuideClicked();
    }
	
	/**
	 * Kept public and empty so the framework can recreate the fragment, with its values coming
	 * back from the arguments.
	 */
	public LocalPlayNewUserGuideFragment() {
		
	}
	
	public static LocalPlayNewUserGuideFragment newInstance(int top, int left, String imgUrl1) {
		LocalPlayNewUserGuideFragment fragment = new LocalPlayNewUserGuideFragment();
		Bundle args = new Bundle();
		args.putInt("top_margin", top);
		args.putInt("left_margin", left);
		args.putString("img_url1", imgUrl1);
		fragment.setArguments(args);
		return fragment;
	}
	
	public void setGuideClickListener(GuideClickeListener listener){
		clickListener = listener;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			topMargin = getArguments().getInt("top_margin");
			leftMargin = getArguments().getInt("left_margin");
			imageUrl1 = getArguments().getString("img_url1");
			imageUrl2 = getArguments().getString("img_url2");
		}
	}
	
	@Override
	protected LocalPlayNewUserGuidePresenter createPresenter() {
		return new LocalPlayNewUserGuidePresenter();
	}
	
    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	if(rootView == null) {
			rootView = inflater.inflate(R.layout.local_play_new_user_guide, container, false);
			imageView = (ImageView)rootView.findViewById(R.id.guide);
			secondaryImageView = (ImageView)rootView.findViewById(R.id.secondary_guide);
		}

		// A reused rootView may still sit in the container of an earlier view; it is detached here
		// because a view can have only one parent.
		ViewGroup p = (ViewGroup)rootView.getParent();
		if(p != null) {
			p.removeView(rootView);
		}
		return rootView;
	}
    
    @Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		presenter.showGuide();
	}

	public void bindViews() {
		rootView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if(clickListener != null){
					clickListener.onGuideClicked();
				}
				
			}
			
		});
		
		// The cast requires the guide image to sit inside a RelativeLayout. Width is half the
		// screen less 30dp, and height keeps a 346:142 ratio: on a 1080px screen where 30dp is
		// 90px, width is 495 and height 203.
		LayoutParams param = (LayoutParams)imageView.getLayoutParams();
		param.topMargin = topMargin;
		param.leftMargin = leftMargin;
		param.width = (DeviceConfig.getScreenWidth() - DeviceConfig.dpToPx(30)) / 2;
		param.height = (int) (param.width * 142f / 346f);
		// The params are changed in place, so a layout pass is requested for them to take effect.
		imageView.requestLayout();
		ImageLoader.displayImage(imageUrl1, imageView);
	}

  
}
