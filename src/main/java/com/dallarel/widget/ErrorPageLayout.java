/*
 * An overlay that shows a loading, failure or empty panel, inflated from a layout into itself.
 * Each show method makes the whole overlay visible and then sets the panels so that only its own
 * panel shows; hide removes the overlay from view. Taps on the icon are forwarded to an optional
 * ErrorPageCallback.
 */
package com.dallarel.widget;

import com.dallarel.app.troadon.R;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class ErrorPageLayout extends RelativeLayout {

    public interface ErrorPageCallback {
        public void iconClick();
    }

    private LinearLayout errorFail;
    private LinearLayout errorProgress;
    private LinearLayout errorEmpty;
    private ImageView ivEmpty;
    private TextView tvEmpty;
    private TextView tvLoading;
    private ImageView ivIcon;
    ErrorPageCallback callback;

    public ErrorPageLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init();
    }

    public ErrorPageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ErrorPageLayout(Context context) {
        super(context);
        init();
    }

    public void setCallback(ErrorPageCallback cb) {
        this.callback = cb;
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.error_page, this);
        ivIcon = (ImageView) findViewById(R.id.iv_icon);
        errorFail = (LinearLayout) findViewById(R.id.error_fail);
        errorProgress = (LinearLayout) findViewById(R.id.error_progress);
        errorEmpty = (LinearLayout) findViewById(R.id.error_empty);
        ivEmpty = (ImageView) findViewById(R.id.iv_empty);
        tvEmpty = (TextView) findViewById(R.id.tv_empty);
        tvLoading = (TextView) findViewById(R.id.tv_loading);

        // The empty panel starts hidden. The other two panels keep their state from the layout
        // until a show method runs.
        errorEmpty.setVisibility(GONE);

        // Setting a click listener, even a null one, makes this layout clickable, so taps on the
        // overlay are consumed instead of reaching views behind it.
        setOnClickListener(null);

        ivIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback is optional and may be set after init, so it is looked up at click
                // time.
                if (callback!=null) {
                    callback.iconClick();
                }
            }
        });
    }

    public void showEmptyView(int imgRes, String text) {
        setVisibility(View.VISIBLE);
        errorProgress.setVisibility(View.GONE);
        errorFail.setVisibility(View.GONE);
        errorEmpty.setVisibility(View.VISIBLE);
        tvEmpty.setText(text);
        // A resource id of 0 hides the image and leaves only the text.
        if (imgRes==0) {
            ivEmpty.setVisibility(View.GONE);
        } else {
            ivEmpty.setVisibility(View.VISIBLE);
            ivEmpty.setImageResource(imgRes);
        }
    }

    public void showLoadingView(String text) {
        setVisibility(View.VISIBLE);

        // Null or empty text hides the label, so only the progress indicator shows.
        if (text==null||text.length()==0) {
            tvLoading.setVisibility(View.GONE);
        } else {
            tvLoading.setVisibility(View.VISIBLE);
            tvLoading.setText(text);
        }

        errorProgress.setVisibility(View.VISIBLE);
        errorFail.setVisibility(View.GONE);
        errorEmpty.setVisibility(View.GONE);
    }

    /**
     * Only panel visibility changes; the loading text and the empty panel's image and text keep
     * whatever was set before.
     */
    public void showErrorView() {
        setVisibility(View.VISIBLE);
        errorProgress.setVisibility(View.GONE);
        errorFail.setVisibility(View.VISIBLE);
        errorEmpty.setVisibility(View.GONE);
    }

    public void hide() {
        this.setVisibility(View.GONE);
    }

}
