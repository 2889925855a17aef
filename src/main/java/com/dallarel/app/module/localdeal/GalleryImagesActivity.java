/*
 * Full-screen pager of zoomable images whose URLs and options arrive as intent extras. onCreate
 * reads the extras, builds one ZoomImageView page per URL through SimplePagerAdapter, and keeps a
 * "current/total" indicator and an optional author line in step with the selected page. The mode
 * extra sets the controls: with 100 the back and delete-style buttons show and the latter returns
 * the current position as a result, otherwise both hide and tapping an image goes back. When tour
 * ids are given, a button opens a popup leading to the current page's tour, in an installed app or
 * in a web view.
 */
package com.dallarel.app.module.localdeal;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dallarel.app.R;
import com.dallarel.app.module.webview.TaoWebViewActivity;
import com.dallarel.framework.activity.AndroidDallarelActivity;
import com.dallarel.util.image.ImageLoader;
import com.dallarel.widget.ZoomImageView;
import com.tornerex.app.imageloader.listener.TornerexFailReason;
import com.tornerex.app.imageloader.listener.TornerexImageLoadingListener;
import com.tornerex.lib.util.device.DeviceConfig;

public class GalleryImagesActivity extends AndroidDallarelActivity implements ZoomImageView.OnViewTapListener {

    private View backButton;
    private View moreButton;
    ImageView zoomButton;
    ViewPager viewPager;
    TextView pageIndicator;
    String[] nicks;
    long[] ids;
    String[] thumbUrls;

    private boolean showControls = true; 
    @SuppressLint("InlinedApi")
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Low-profile system UI dims the status and navigation bars on API 14 and later.
        if (Build.VERSION.SDK_INT >= 14) 
        {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE); 
        }
        setContentView(R.layout.activity_gallery_images);

        backButton = findViewById(R.id.nav_back);
        moreButton = findViewById(R.id.nav_delete);
        zoomButton=(ImageView) findViewById(R.id.nav_gl_more);
        final TextView authorView=(TextView) findViewById(R.id.gl_tv_nick);
        pageIndicator=(TextView) findViewById(R.id.page_indicatortv);

        backButton.setOnClickListener(new View.OnClickListener() {  
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        
        
        
        Intent intent = getIntent();
        // The arrays are indexed by page: urls sets the page count, while ids and nick are read at
        // the current page position when present.
        final boolean[] urlType = intent.getBooleanArrayExtra("url_types");
        final String[] urls = intent.getStringArrayExtra("urls");
        ids = intent.getLongArrayExtra("ids");
        nicks=intent.getStringArrayExtra("nick");
        thumbUrls = intent.getStringArrayExtra("urls_thum");
        // Without nicks the author line is hidden; without ids the tour button is hidden and never
        // wired.
        if(nicks==null)
            authorView.setVisibility(View.GONE);
        if(ids==null)
        {
            zoomButton.setVisibility(View.GONE);
        }
        else
        {
            zoomButton.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    onZoomClicked();
                }
            });
        }
        

        int mode = intent.getIntExtra("mode", 0);
        // Any mode other than 100 hides the back and delete-style buttons; onViewTap then closes
        // on a tap instead.
        if (mode != 100) {
            backButton.setVisibility(View.GONE);
            moreButton.setVisibility(View.GONE);
        }
        int curP = intent.getIntExtra("curP", 0);

        viewPager = (ViewPager) findViewById(R.id.zoomViewPager);
        viewPager.setAdapter(new SimplePagerAdapter(this, urls, urlType));
        // urls must be present; its length is the total shown in the indicator, which is hidden
        // for a single image.
        final int length = urls.length;
        if(length==1)
            pageIndicator.setVisibility(View.GONE);
        pageIndicator.setText("1"+"/"+length);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                    int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                
                pageIndicator.setText((position+1 )+ "/" +length);
        	     // The author text only changes when nicks covers the position; otherwise the
        	     // previous text stays.
        	     if(nicks!=null && position<nicks.length)
                 authorView.setText("by @"+nicks[position]);
            }
            
        });
        
        // Opens on the page given by curP, which defaults to 0.
        viewPager.setCurrentItem(curP);
        
        if(nicks!=null && curP<nicks.length)
            authorView.setText("by @"+nicks[curP]);
        
        // The cast applies to density alone before multiplying, so a density of 2.75 gives 2 * 10
        // = 20 px between pages.
        viewPager.setPageMargin((int)getResources().getDisplayMetrics().density * 10);
        moreButton.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // Returns the current page index to the caller through finishWithPosition.
                finishWithPosition(viewPager.getCurrentItem());
                
            }
        });
    }

    
    @Override
    protected void onDestroy() {
        
        super.onDestroy();
    }
    
    final void onZoomClicked()
    {
        // ids is read at the current page index, so it needs an entry for each page.
        if(viewPager ==null ||ids==null)
        {
            return;
        }
        int index=viewPager.getCurrentItem();
        final long tourId=ids[index];
        showPopup(zoomButton,tourId);
    }
    

    /**
     * Shows a 150 dp wide focusable popup below the anchor; the background drawable lets outside
     * touches dismiss it. Its one action dismisses the popup before opening the tour.
     */
    public void showPopup(View v,final long tourId) {
        int width = DeviceConfig.dpToPx(150);
    
        View mPopupView = getLayoutInflater().inflate(R.layout.gallery_tour_popup, null, false);
        final PopupWindow popupWindow = new PopupWindow(mPopupView, width, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.showAsDropDown(v, 0, 0);
        TextView viewTourBtn = (TextView) mPopupView.findViewById(R.id.action_edit);
        viewTourBtn.setText("查看该旅行");
        viewTourBtn.setTextColor(Color.WHITE);
        viewTourBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                openTour(tourId);
            }
        });
        
        
    }
    private void openTour(long tourId) {
        // Uses the app deep link when that package is installed, otherwise loads the tour page in
        // TaoWebViewActivity.
        if(DeviceConfig.isPackageInstalled("com.dallarel.activity")) {
            
            openTourInApp(tourId);
        } else {
            openTourInWeb(tourId);
        }
    }
    
    private void openTourInWeb(long tourId){
        String url = "http://www.tour-site.example/tour/"+tourId;
        Intent intent = new Intent(this,TaoWebViewActivity.class);
      intent.putExtra("url", url);
      startActivity(intent);
      
    }
    
    private void openTourInApp(long tourId){
        Uri uri = Uri.parse("ontheroad://tour-site.example/openApp?type=openTour&tourid="+tourId);
        Intent rlt = new Intent(Intent.ACTION_VIEW);
        rlt.setData(uri);
        
        // setFlags replaces any flags on the intent with this combined value.
        rlt.setFlags(880803840);
        startActivity(rlt);
    }
    
    /**
     * Reuses the launching intent as the result data, adding type "ok" and the page position.
     */
    private void finishWithPosition(int position){
        
        Intent intent = getIntent();
        intent.putExtra("type", "ok");
        intent.putExtra("position", position);
        setResult(Activity.RESULT_OK, intent);
        this.finish();
        
    }

    @Override
    protected int getRootIdForClean() {
        return R.id.view_root;
    }

    @Override
    public void onViewTap(View view, float x, float y) {
        
        try
        {
            // Any mode other than 100 goes back on a tap; exceptions are printed rather than
            // thrown.
            final int mode = getIntent().getIntExtra("mode", 0);
            if(mode!=100)
                onBackPressed();
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
        
    }
    
    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        // This overload calls through to the superclass only on API 11 and lower; on newer
        // versions it passes nothing on.
        if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.HONEYCOMB){
            super.onSaveInstanceState(outState, outPersistentState);
        }
    }

    static class SimplePagerAdapter extends PagerAdapter {

        private String[] urls;
        private boolean[] urlIsImage;
        final GalleryImagesActivity activity;

        /**
         * Each page is built fresh; the page view itself is the key object, which isViewFromObject
         * checks by identity and destroyItem removes.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return createPage(container, position);
        }

        public SimplePagerAdapter(GalleryImagesActivity activity,String[] urls,
                boolean[] urlIsImage) {
            super();
            this.activity=activity;
            this.urls = urls;
            this.urlIsImage = urlIsImage;
        }

        @Override
        public int getCount() {
            return (urls == null) ? 0 : urls.length;
        }

        public View createPage(ViewGroup container, int position) {
            final ZoomImageView imageView = new ZoomImageView(container.getContext());

            // CENTER_INSIDE while loading, switched to FIT_CENTER with the bitmap once loading
            // completes; a failed or cancelled load leaves the page as it is.
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            ImageLoader.displayImageWithListeners(urls[position].toString(),
                    imageView
                    , new TornerexImageLoadingListener(){

                @Override
                public void onLoadingStarted(String imageUri, View view) {
                }

                @Override
                public void onLoadingFailed(String imageUri, View view,
                        TornerexFailReason failReason) {
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                    imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    imageView.setImageBitmap(bitmap);
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                }

            },null);
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            // Taps on the page go to the activity's onViewTap.
            imageView.setOnViewTapListener(activity);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
