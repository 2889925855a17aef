/*
 * Hosts four order tabs in a ViewPager and a bottom coupon bar that has a countdown and a rules
 * popup. The launching intent's orderStatus picks the starting tab, and order_id goes only to that
 * tab's fragment, which scrolls to the order. MyOrderPagerAdapter creates the fragments lazily and
 * keeps them in the activity's fields. Selecting a tab reloads that fragment's list. showCoupon
 * fills the coupon bar; it is called by a fragment with the coupon from its list response, or here
 * when OrderCumCouponModel answers after the countdown ends.
 */
package com.dallarel.app.module.me.order;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.UnderlineSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dallarel.app.R;
import com.dallarel.app.bean.order.OrderCumCoupon;
import com.dallarel.app.model.GetServerTimeModel;
import com.dallarel.app.model.order.OrderCumCouponModel;
import com.dallarel.app.module.webview.TUrlActionHandler;
import com.dallarel.app.widget.TRoadonNavBar;
import com.dallarel.framework.activity.AndroidDallarelActivity;
import com.dallarel.util.UmengUtil;
import com.dallarel.widget.CouponCountdownView;
import com.dallarel.widget.LoadingView;
import com.dallarel.widget.viewpager.PagerSlidingTabStrip;
import com.tornerex.lib.util.device.DeviceConfig;
import com.tornerex.lib.util.net.NetUtil;
import com.tornerex.lib.util.text.StringUtil;

public class OrderListActivity extends AndroidDallarelActivity implements CouponCountdownView.CountdownCallback {
    long orderId;
    private LoadingView loadingView;
    MyOrderPagerAdapter pagerAdapter;
    private ViewPager viewPager;
    private PagerSlidingTabStrip tabStrip;
    int orderStatus;

    /**
     * Tab fragments cached here by MyOrderPagerAdapter.getItem on first use and reused afterwards.
     */
    AllOrderFragment allOrderFragment;
    UnPaidOrderFragment unPaidOrderFragment;
    UnUsedOrderFragment unUsedOrderFragment;
    UnCommentOrderFragment unCommentOrderFragment;

    private OrderCumCouponModel couponModel;
    private OrderCumCoupon coupon;

    private TextView couponText;
    private RelativeLayout couponContainer;
    private ImageView closeButton;
    RelativeLayout couponLayout;
    private ListView popupListView;

    private CouponBaseAdapter couponAdapter;

    private Button popupCloseButton;
    PopupWindow popupWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_list);

        this.initViews();
        loadingView = (LoadingView) findViewById(R.id.info_loadingview);
        // With no network, the loading view shows the network error at once; the tabs are still
        // set up before this check.
        if (!NetUtil.isNetworkAvailable(this)) {
            loadingView.showEmptyView(R.drawable.mskd_icon_none, this.getResources().getString(R.string.network_error));
        }
    }

    private void initViews() {
        this.viewPager = (ViewPager) findViewById(R.id.view_pager);
        navbar = (TRoadonNavBar) findViewById(R.id.header);
        navbar.hideBottomLine();
        pagerAdapter = new MyOrderPagerAdapter(this, getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);

        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabstrip);
        // Each of the four tabs takes a quarter of the screen width.
        tabStrip.setTabViewWidth(DeviceConfig.getScreenWidth() / 4);
        tabStrip.setTabPaddingLeftRight(0);
        tabStrip.setViewPager(viewPager);
        tabStrip.setUnderlineColorResource(R.color.divide_line);
        tabStrip.setIndicatorHeight(DeviceConfig.dpToPx(3));
        // getItem reads these two fields to decide which fragment gets the order id.
        orderStatus = getIntent().getIntExtra("orderStatus", 0);
        orderId = getIntent().getLongExtra("order_id", 0);
        tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // startUpdate, instantiateItem and finishUpdate fetch the fragment the pager
                // already holds for this position, creating it if needed, so its list is reloaded
                // whenever its tab is selected.
                pagerAdapter.startUpdate(viewPager);
                OrderBaseFragment fragment = (OrderBaseFragment) pagerAdapter.instantiateItem(viewPager, position);
                pagerAdapter.finishUpdate(viewPager);
                fragment.refreshData();
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
        // Opens the tab that belongs to the requested order status
        switch (orderStatus) {
            case 0:
                viewPager.setCurrentItem(0);
                break;
            // Status 1 opens the third tab and status 2 the second; getItem sends the order id to
            // the same tabs. Any other status leaves the first tab showing, and no tab gets the
            // order id.
            case 1:
                viewPager.setCurrentItem(2);
                break;
            case 2:
                viewPager.setCurrentItem(1);
                break;
            case 3:
                viewPager.setCurrentItem(3);
                break;
        }

        couponLayout = (RelativeLayout) findViewById(R.id.order_coupon_rl);
        closeButton = (ImageView) findViewById(R.id.bottom_coupon_close_btn);
        couponText = (TextView) findViewById(R.id.bottom_coupon_text);
        couponContainer = (RelativeLayout) findViewById(R.id.bottom_coupon_container);

        // The popup view is inflated once here; showIntroPopup only shows the window and refreshes
        // its list.
        View v = LayoutInflater.from(this).inflate(R.layout.popupwindow_order_coupon, null);
        // Full-screen and focusable (the last argument), and reused for every rules popup.
        popupWindow = new PopupWindow(v, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

        popupListView = (ListView) v.findViewById(R.id.bottom_coupon_list);
        popupCloseButton = (Button) v.findViewById(R.id.bottom_coupon_close);

        // Shares reqHandler with the activity; onHandleData reads its coupon under code 20011.
        couponModel = new OrderCumCouponModel(reqHandler);
    }

    @Override
    protected int getRootIdForClean() {
        return 0;
    }

    @Override
    public void onHandleData(int code) {
        switch (code) {
            case 20011:
                coupon = couponModel.getCumCoupon();
                showCoupon(coupon);
                break;
        }
    }

    @Override
    public void onHandleErrMsg(int code, int errcode, String errmsg) {

    }

    /**
     * Rebuilds the whole coupon bar from one coupon: the banner text and its fitted size, the
     * countdown view and the underlined rules link. This lets it run again when a fresh coupon
     * arrives.
     */
    public void showCoupon(final OrderCumCoupon coupon) {
        couponLayout.setVisibility(View.VISIBLE);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                couponLayout.setVisibility(View.GONE);
            }
        });
        // Tapping the bar logs an analytics event and then opens the coupon's H5 target page; the
        // close button only hides the bar.
        couponLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                UmengUtil.trackEvent(OrderListActivity.this, "MyOrderListBottomBarRuleClicked");
                TUrlActionHandler.handleUrl(OrderListActivity.this, coupon.getJump().targetH5Url, coupon.getJump().targetTitle, null, -1);
            }
        });
        // 设置文案
        String text = "";
        // Three wordings. A total of "0" gives the normal text with the total coupon value. A null
        // diff and a null coupon value give the stage text with the total amount. Otherwise the
        // status text shows the amount difference and the coupon value. Values are in #FEE977 and
        // the rest is white.
        if (coupon.getAmoutTotal().equals("0")) {
            text += colorText(getResources().getString(R.string.order_coupon_normal1), "#ffffff")
                    + colorText(coupon.getTotalCouponVal(), "#FEE977")
                    + colorText(getResources().getString(R.string.order_coupon_normal2), "#ffffff");
        } else {
            if (coupon.getAmoutDiff() == null && coupon.getCouponVal() == null) {
                text += colorText(getResources().getString(R.string.order_coupon_stage1, coupon.getAmoutTotal()), "#ffffff")
                        + colorText(coupon.getTotalCouponVal(), "#FEE977")
                        + colorText(getResources().getString(R.string.order_coupon_stage2), "#ffffff");
            } else {
                text += colorText(getResources().getString(R.string.order_coupon_status1, coupon.getAmoutTotal()), "#ffffff")
                        + colorText(coupon.getAmoutDiff(), "#FEE977")
                        + colorText(getResources().getString(R.string.order_coupon_status2), "#ffffff")
                        + colorText(coupon.getCouponVal(), "#FEE977")
                        + colorText(getResources().getString(R.string.order_coupon_status3), "#ffffff");
            }
        }
        // Example at density 3 on a 1080 px screen: maxWidth = 1080 - 165 = 915 px, and the text
        // must fit in 915 - 57 = 858 px. The width is measured on the text with its font tags
        // stripped.
        int maxWidth = DeviceConfig.getScreenWidth() - DeviceConfig.dpToPx(55);
        int baseSize = findFittingTextSize(Html.fromHtml(text).toString(), maxWidth - DeviceConfig.dpToPx(19));
        // findFittingTextSize returns a size in dp, so it is set in dp units as well.
        couponText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, baseSize);
        couponText.setText(Html.fromHtml(text));

        long millis;
        // millis here holds whole seconds: the millisecond gap divided by 1000. Any failure while
        // parsing the date or reading the server time gives -1, which is passed on to the
        // countdown view.
        try {
            millis = getCountdownMillis(coupon.getEndTime().date) / 1000;
        } catch (Exception e) {
            millis = -1;
        }

        // Cleared first because every call adds a new countdown view and a new rules view; without
        // this, repeated calls would stack them.
        couponContainer.removeAllViews();

        // isNormal is false only in the third wording case, which also leaves the hint empty; the
        // first two cases pass their own hint text.
        String layoutNotOkHint = "";
        boolean isNormal = true;
        if (coupon.getAmoutTotal().equals("0")) {
            layoutNotOkHint = getResources().getString(R.string.order_coupon_hint_normal);
        } else {
            if (coupon.getAmoutDiff() == null && coupon.getCouponVal() == null) {
                isNormal = true;
                layoutNotOkHint = getResources().getString(R.string.order_coupon_hint_stage);
            } else {
                isNormal = false;
            }
        }

        CouponCountdownView countdownView = new CouponCountdownView(this, millis,
                getResources().getColor(R.color.main_blue), getResources().getColor(R.color.white),
                maxWidth, isNormal, layoutNotOkHint);

        // The countdown row is 15 dp high and as wide as its content.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.WRAP_CONTENT,
                DeviceConfig.dpToPx(15));

        countdownView.setLayoutParams(params);
        couponContainer.addView(countdownView);

        TextView rules = new TextView(this);
        // dpToPx(12) is already in pixels, hence COMPLEX_UNIT_PX.
        rules.setTextSize(TypedValue.COMPLEX_UNIT_PX, DeviceConfig.dpToPx(12));
        rules.setTextColor(getResources().getColor(R.color.sky_blue));
        SpannableString content = new SpannableString(getResources().getString(R.string.order_coupon_rule));
        content.setSpan(new UnderlineSpan(), 0, content.length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        rules.setText(content);

        params = new RelativeLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.WRAP_CONTENT,
                android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
        params.topMargin = DeviceConfig.dpToPx(-1);
        // Uses the countdown text's measured width as the left margin, so the link sits just to
        // the right of that text, raised by 1 dp.
        params.leftMargin = countdownView.getTextWidth();
        rules.setLayoutParams(params);
        final String[] intros = coupon.getIntroduce();
        // Turns the bracket markup of the introduction into HTML
        for (int i = 0; i < intros.length; i++) {
            // Example: "[em]5[/em][N]" becomes "<font color='#E93D3D'>5</font><br>". Each entry of
            // the returned array is overwritten, and the click handler shows that same array.
            intros[i] = intros[i].replace("[", "<").replace("]", ">")
                    .replace("<em>", "<font color='#E93D3D'>").replace("</em>", "</font>")
                    .replace("<N>", "<br>");
        }
        rules.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                showIntroPopup(intros);
            }
        });
        couponContainer.addView(rules);
    }

    private void showIntroPopup(String[] intro) {
        // Shown centred over the pager; the close button dismisses this same reused window.
        popupWindow.showAtLocation(viewPager, Gravity.CENTER, 0, 0);
        popupCloseButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                popupWindow.dismiss();
            }
        });
        // The adapter is made on the first popup. After that it only gets the new array, followed
        // by notifyDataSetChanged so the list redraws.
        if (null == couponAdapter) {
            couponAdapter = new CouponBaseAdapter(OrderListActivity.this, intro);
            popupListView.setAdapter(couponAdapter);
        } else {
            couponAdapter.setData(intro);
            couponAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Lists one introduction entry per row, each rendered from HTML. setData swaps the array, and
     * the caller must then call notifyDataSetChanged.
     */
    class CouponBaseAdapter extends BaseAdapter {
        private Context context;

        public CouponBaseAdapter(Context context, String[] intro) {
            this.context = context;
            this.intro = intro;
        }

        public void setData(String[] data) {
            this.intro = data;
        }

        private String[] intro;

        @Override
        public int getCount() {
            return intro.length;
        }

        @Override
        public Object getItem(int position) {
            return intro[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View arg1, ViewGroup arg2) {
            LayoutInflater inflater = LayoutInflater.from(context);
            View v = inflater.inflate(R.layout.item_coupon_description, null);
            TextView content = (TextView) v.findViewById(R.id.coupon_item);
            content.setText(Html.fromHtml(intro[position]));
            return v;
        }
    }

    /**
     * Wraps text in a font tag for Html.fromHtml; for example ("50", "#FEE977") gives <font
     * color='#FEE977'>50</font>.
     */
    private String colorText(String text, String color) {
        return "<font color='" + color + "'>" + text + "</font>";
    }

    /**
     * Measures the width of the text in pixels at the given text size.
     */
    private int measureTextWidth(String text, int dpx) {
        Rect bounds = new Rect();
        // Measures with a fresh default TextPaint, not with couponText's own paint.
        TextPaint textPaint = new TextPaint();
        textPaint.setTextSize(dpx);
        textPaint.getTextBounds(text, 0, text.length(), bounds);
        return bounds.width();
    }

    /**
     * Returns the largest size in dp, from 14 down, at which the text is narrower than maxX; 0 if none is.
     */
    private int findFittingTextSize(String text, int maxX) {
        // baseSize is decremented right after each measurement, so baseSize + 1 is the size just
        // measured. If 14 is too wide and 13 fits, the second pass measures 13, leaves baseSize at
        // 12 and returns 13. The width must be strictly below maxX.
        int baseSize = 14;
        while (baseSize > 0) {
            int width = measureTextWidth(text, DeviceConfig.dpToPx(baseSize--));
            if (maxX > width) {
                return baseSize + 1;
            }
        }
        return 0;
    }

    /**
     * Milliseconds from the current server time until the given date.
     */
    private long getCountdownMillis(String date) {
        // Both values are epoch milliseconds, so a past date gives a negative result. showCoupon
        // catches any exception thrown here and uses -1 instead.
        long time = StringUtil.parseDateTime(date).getTime();
        return time - GetServerTimeModel.currentServerTime().getTime();
    }

    @Override
    public void onCountdownFinished() {
        // When the countdown ends, a new coupon is requested; the reply reaches onHandleData,
        // where showCoupon rebuilds the bar.
        couponModel.requestCumCoupon();

    }

    static class MyOrderPagerAdapter extends FragmentPagerAdapter {
        /**
         * The four titles fix the tab count and order: all, unpaid, unused, uncomment.
         */
        private final String[] titles = {StringUtil.getStringById(R.string.all), StringUtil.getStringById(R.string.unpaid), StringUtil.getStringById(R.string.unuse),
                StringUtil.getStringById(R.string.uncomment)};
        final OrderListActivity activity;

        public MyOrderPagerAdapter(OrderListActivity context, FragmentManager fm) {
            super(fm);
            activity = context;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;

            switch (position) {
                case 0:
                    if (activity.allOrderFragment == null) {
                        activity.allOrderFragment = AllOrderFragment.newInstance(
                                activity.orderStatus == 0 ? activity.orderId : 0);
                    }
                    fragment = activity.allOrderFragment;
                    break;

                case 1:
                    if (activity.unPaidOrderFragment == null) {
                        activity.unPaidOrderFragment = UnPaidOrderFragment.newInstance(
                                activity.orderStatus == 2 ? activity.orderId : 0);
                    }
                    fragment = activity.unPaidOrderFragment;
                    break;
                case 2:
                    if (activity.unUsedOrderFragment == null) {
                        activity.unUsedOrderFragment = UnUsedOrderFragment.newInstance(
                                activity.orderStatus == 1 ? activity.orderId : 0);
                    }
                    fragment = activity.unUsedOrderFragment;
                    break;
                case 3:
                    if (activity.unCommentOrderFragment == null) {
                        activity.unCommentOrderFragment = UnCommentOrderFragment.newInstance(
                                activity.orderStatus == 3 ? activity.orderId : 0);
                    }
                    fragment = activity.unCommentOrderFragment;
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return titles.length;
        }
    }

}
