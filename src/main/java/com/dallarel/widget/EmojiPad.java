/*
 * Hosts a paged emoji view and a page indicator, both inflated from one layout and added as this
 * layout's first child. The caller supplies the pager adapter and, separately, the indicator's dot
 * count. When the pager selects a page, the listener moves the indicator's current dot to that
 * position. The adapter and the count are not linked, so the count given should match the
 * adapter's page count.
 */
package com.dallarel.widget;

import com.dallarel.app.troadon.R;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.dallarel.app.module.emoji.EmojiPagerAdapter;

public class EmojiPad extends LinearLayout implements OnPageChangeListener {

    private ViewPager pager;
    private PageIndicator indicator;
    private EmojiPagerAdapter adapter;
    private Context context;

    public EmojiPad(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public EmojiPad(Context context) {
        super(context);
        this.context = context;
        init();
    }

    private void init() {
        View view = LayoutInflater.from(this.context).inflate(R.layout.view_emoji_cont, null);
        pager = (ViewPager) view.findViewById(R.id.pager);
        indicator = (PageIndicator) view.findViewById(R.id.indicator);
        initIndicator();
        addView(view, 0);
        // The listener is set after the indicator is ready, so page selections can move it from
        // the first callback.
        pager.setOnPageChangeListener(this);
    }

    /**
     * The style is fixed here: gap 6, radius 5, an opaque white dot for the current page and an
     * opaque grey dot for the others, starting on page 0.
     */
    private void initIndicator() {
        if (indicator != null) {
            indicator.setGap(6);
            indicator.setRadius(5);
            indicator.setCurrent(0);
            indicator.setFillColor(0xFFFFFFFF);
            indicator.setDefaultColor(0xFFAAAAAA);
        }
    }

    /**
     * Swaps the pager's adapter and leaves the indicator's count unchanged; call setIndicatorCount
     * for the new page count.
     */
    public void setEmojiAdapter(EmojiPagerAdapter adapter) {
        this.adapter = adapter;
        if (pager != null) {
            pager.setAdapter(this.adapter);
        }
    }

    public void setIndicatorCount(int count) {
        if (indicator != null) {
            indicator.setCount(count);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * Only a page selection moves the indicator; scroll progress and state changes are ignored, so
     * the dot jumps rather than slides.
     */
    @Override
    public void onPageSelected(int position) {
        if (indicator != null) {
            indicator.setCurrent(position);
        }
    }

}
