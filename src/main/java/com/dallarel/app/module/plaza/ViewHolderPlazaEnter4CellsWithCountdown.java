/*
 * Builds and fills a home-plaza block of four tappable cells: a tall cell on the left that also
 * carries a countdown and a second picture, a wide cell at the top right, and two equal cells
 * beneath it. createView must run first. It inflates the layout and gathers each cell's picture
 * and title views into index-aligned lists. It then derives every pixel size from the screen
 * width, stores the sizes in SharedPreferences and applies them as RelativeLayout parameters. bind
 * then reads up to four sub-blocks from an IndexBlock, sets texts, colours and pictures per cell,
 * swaps in a fresh CountdownView for cell 0, and attaches a click handler that logs an event and
 * opens the cell's target URL.
 */
package com.dallarel.app.module.plaza;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dallarel.app.R;
import com.dallarel.app.bean.IndexBlock;
import com.dallarel.app.bean.IndexBlockBlock;
import com.dallarel.app.data.ClickReferData;
import com.dallarel.app.model.GetServerTimeModel;
import com.dallarel.app.module.webview.TUrlActionHandler;
import com.dallarel.config.ApiConfig;
import com.dallarel.util.SharedPreferenceUtil;
import com.dallarel.util.UmengUtil;
import com.dallarel.util.image.ImageLoader;
import com.dallarel.widget.CountdownView;
import com.tornerex.lib.util.device.DeviceConfig;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * The cells, pics and mainTitles lists share indexes 0 to 3 (big, wide, first normal, second
 * normal). subTitles is one shorter because the big cell gets none, so subTitles index k belongs
 * to cell k+1.
 */
public class ViewHolderPlazaEnter4CellsWithCountdown extends ViewHolder {
    public View rootView;
    public ArrayList<View> cells = new ArrayList<View>();
    public View bigCell;
    public View wideCell;
    public View normalCell1;
    public View normalCell2;
    public View divider;
    public View spacer;
    
    public ArrayList<TextView> mainTitles = new ArrayList<TextView>();
    public ArrayList<TextView> subTitles = new ArrayList<TextView>();
    public ArrayList<ImageView> pics = new ArrayList<ImageView>();
    public ImageView bigPic;
    public LinearLayout countdownContainer;
    /**
     * The countdown currently inside countdownContainer, kept so the next bind can remove it
     * before adding a replacement.
     */
    private CountdownView countdownView;

    /**
     * Pixel sizes for the cells, their pictures and the wide cell's titles; all are zero until
     * createView fills them.
     */
    public int bigHeight = 0;
    public int bigWidth = 0;
    public int normalHeight = 0;
    public int normalWidth = 0;
    public int wideHeight = 0;
    public int wideWidth = 0;
    public int dividerWidth = 0;
    public int countdownPicHeight = 0;
    public int countdownPicWidth = 0;
    public int widePicHeight = 0;
    public int widePicWidth = 0;
    public int normalPicHeight = 0;
    public int normalPicWidth = 0;
    public int wideTvWidth = 0;

    public ViewHolderPlazaEnter4CellsWithCountdown(Activity context) {
        super(context);
        this.context = context;
    }
    
    @Override
    public View createView() {
        // Inflated with no parent, so whoever calls createView attaches rootView.
        rootView = LayoutInflater.from(context).inflate(R.layout.view_holder_plaza_enter_4cells_with_countdown, null);
        
        bigCell = rootView.findViewById(R.id.rl_big);
        wideCell = rootView.findViewById(R.id.rl_2);
        normalCell1 = rootView.findViewById(R.id.rl_3);
        normalCell2 = rootView.findViewById(R.id.rl_4);
        divider = rootView.findViewById(R.id.view_divider);
        spacer = rootView.findViewById(R.id.view_spacer);
        // Insertion order fixes the index used everywhere else: 0 big, 1 wide, 2 and 3 normal.
        cells.add(bigCell);
        cells.add(wideCell);
        cells.add(normalCell1);
        cells.add(normalCell2);
        
        // Every cell reuses the same child ids, so each lookup runs inside its own cell. Skipping
        // i == 0 for sub titles is what shifts subTitles by one against the other lists.
        for (int i = 0; i < 4; i++) {
            pics.add((ImageView) cells.get(i).findViewById(R.id.iv_pic));
            mainTitles.add((TextView) cells.get(i).findViewById(R.id.tv_main_title));
            if (i > 0) {
                subTitles.add((TextView) cells.get(i).findViewById(R.id.tv_sub_title));                
            }
        }
        
        // Besides its iv_pic, the big cell has a second image and the countdown container; bind
        // fills bigPic from the countdown picture fields.
        bigPic = (ImageView) bigCell.findViewById(R.id.iv_big);
        countdownContainer = (LinearLayout) bigCell.findViewById(R.id.ll_countdown);
        
        // One dip in pixels. It is the thickness of the divider and spacer lines and is subtracted
        // from cell sizes so each row adds up to the screen width.
        dividerWidth = DeviceConfig.dipToPx(1);
        // Stored sizes, or zero when a key is absent; any zero in the check below sends createView
        // through the recomputation branch.
        bigHeight = SharedPreferenceUtil.getIntWithDefault(context, "key_4cells_height_big", 0);
        bigWidth = SharedPreferenceUtil.getIntWithDefault(context, "key_4cells_width_big", 0);
        normalHeight = SharedPreferenceUtil.getIntWithDefault(context, "key_4cells_height_normal", 0);
        normalWidth = SharedPreferenceUtil.getIntWithDefault(context, "key_4cells_width_normal", 0);
        wideHeight = SharedPreferenceUtil.getIntWithDefault(context, "key_4cells_height_wide", 0);
        wideWidth = SharedPreferenceUtil.getIntWithDefault(context, "key_4cells_width_wide", 0);
        wideTvWidth = SharedPreferenceUtil.getIntWithDefault(context, "key_4cells_width_widetv", 0);
        if (bigHeight == 0 || bigWidth == 0 || normalHeight == 0 || normalWidth == 0 || wideHeight == 0 || wideWidth == 0
                || countdownPicHeight == 0 || countdownPicWidth == 0 || widePicHeight == 0 || widePicWidth == 0
                || normalPicHeight == 0 || normalPicWidth == 0 || wideTvWidth == 0) {
            // sizes are scaled from a 750px wide design
            double scale = DeviceConfig.getScreenWidth()/750.0; 
            // At scale 1.44: bigHeight 518 (from 518.4), bigWidth 432 and wideHeight 201 (from
            // 201.6); the int casts truncate.
            bigHeight = (int) (360*scale);
            bigWidth = (int) (300*scale);
            wideHeight = (int) (140*scale);
            // The wide cell takes whatever width is left after the big cell and the divider, so
            // the row fills the screen exactly; with a 3px divider, 1080 - 432 - 3 = 645.
            wideWidth = DeviceConfig.getScreenWidth() - bigWidth - dividerWidth;

            // The normal cells fill the big cell's height under the wide cell and a one-dip line,
            // 518 - 201 - 3 = 314. They split the wide width around the spacer, (645 - 3) / 2 =
            // 321, with integer division dropping any odd pixel.
            normalHeight = (bigHeight - wideHeight - dividerWidth);
            normalWidth = (wideWidth - dividerWidth)/2;
            
            // Writes the cell sizes under the same keys read above.
            SharedPreferenceUtil.putInt(context, "key_4cells_height_big", bigHeight);
            SharedPreferenceUtil.putInt(context, "key_4cells_width_big", bigWidth);
            SharedPreferenceUtil.putInt(context, "key_4cells_height_normal", normalHeight);
            SharedPreferenceUtil.putInt(context, "key_4cells_width_normal", normalWidth);
            SharedPreferenceUtil.putInt(context, "key_4cells_height_wide", wideHeight);
            SharedPreferenceUtil.putInt(context, "key_4cells_width_wide", wideWidth);

            // The countdown picture is 81dp shorter than the big cell. Its width follows a 500:392
            // width-to-height ratio, so the height is divided by 0.784.
            countdownPicHeight = bigHeight - DeviceConfig.dipToPx(81);
            countdownPicWidth = (int) ((double)countdownPicHeight/(392.0/500));
            // The wide picture is 20dp shorter than its cell with a 528:240 width-to-height ratio.
            // The normal pictures are 30dp narrower than their cell, with a height of 240/328 of
            // that width.
            widePicHeight = wideHeight - DeviceConfig.dipToPx(20);
            widePicWidth = (int) ((double)widePicHeight/(240.0/528));
            normalPicWidth = normalWidth-DeviceConfig.dipToPx(30);
            normalPicHeight = (int) (240.0/328*normalPicWidth);
            // The wide cell's titles get the width left beside the wide picture, less 20dp.
            wideTvWidth = wideWidth-widePicWidth-DeviceConfig.dipToPx(20);
            
            // Stores the derived picture and title sizes.
            SharedPreferenceUtil.putInt(context, "key_4cells_height_countdownpic", countdownPicHeight);
            SharedPreferenceUtil.putInt(context, "key_4cells_width_countdownpic", countdownPicWidth);
            SharedPreferenceUtil.putInt(context, "key_4cells_height_widepic", widePicHeight);
            SharedPreferenceUtil.putInt(context, "key_4cells_width_widepic", widePicWidth);
            SharedPreferenceUtil.putInt(context, "key_4cells_height_normalpic", normalPicHeight);
            SharedPreferenceUtil.putInt(context, "key_4cells_width_normalpic", normalPicWidth);
            SharedPreferenceUtil.putInt(context, "key_4cells_width_widetv", wideTvWidth);
        }

        // Places the grid with RelativeLayout rules: big cell at the left, and the divider to its
        // right spanning the big height. The wide cell sits right of the divider; below
        // view_divider2 a normal cell, the spacer and the second normal cell follow in one row.
        RelativeLayout.LayoutParams bigParams = new RelativeLayout.LayoutParams(bigWidth, bigHeight);
        bigCell.setLayoutParams(bigParams);
        RelativeLayout.LayoutParams dividerParams = new RelativeLayout.LayoutParams(dividerWidth, bigHeight);
        dividerParams.addRule(RelativeLayout.RIGHT_OF, R.id.rl_big);
        divider.setLayoutParams(dividerParams);
        RelativeLayout.LayoutParams wideParams = new RelativeLayout.LayoutParams(wideWidth, wideHeight);
        wideParams.addRule(RelativeLayout.RIGHT_OF, R.id.view_divider);
        wideCell.setLayoutParams(wideParams);
        RelativeLayout.LayoutParams normalParams1 = new RelativeLayout.LayoutParams(normalWidth, normalHeight);
        normalParams1.addRule(RelativeLayout.RIGHT_OF, R.id.view_divider);
        normalParams1.addRule(RelativeLayout.BELOW, R.id.view_divider2);
        normalCell1.setLayoutParams(normalParams1);
        RelativeLayout.LayoutParams spacerParams = new RelativeLayout.LayoutParams(dividerWidth, normalHeight);
        spacerParams.addRule(RelativeLayout.RIGHT_OF, R.id.rl_3);
        spacerParams.addRule(RelativeLayout.BELOW, R.id.view_divider2);
        spacer.setLayoutParams(spacerParams);
        RelativeLayout.LayoutParams normalParams2 = new RelativeLayout.LayoutParams(normalWidth, normalHeight);
        normalParams2.addRule(RelativeLayout.RIGHT_OF, R.id.view_spacer);
        normalParams2.addRule(RelativeLayout.BELOW, R.id.view_divider2);
        normalCell2.setLayoutParams(normalParams2);

        // This is pics index 0, the iv_pic of the big cell, pinned to its bottom-left with 5dp and
        // 10dp margins.
        RelativeLayout.LayoutParams bigPicParams = new RelativeLayout.LayoutParams(countdownPicWidth, countdownPicHeight);
        bigPicParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        bigPicParams.bottomMargin = DeviceConfig.dipToPx(5);
        bigPicParams.leftMargin = DeviceConfig.dipToPx(10);
        pics.get(0).setLayoutParams(bigPicParams);
        // The wide picture hugs the right edge, vertically centred, leaving the left part of the
        // cell to the titles sized below.
        RelativeLayout.LayoutParams widePicParams = new RelativeLayout.LayoutParams(widePicWidth, widePicHeight);
        widePicParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        widePicParams.addRule(RelativeLayout.CENTER_VERTICAL);
        widePicParams.rightMargin = DeviceConfig.dipToPx(5);
        pics.get(1).setLayoutParams(widePicParams);
        // Built once and handed to both normal pictures in the loop below: bottom-centred in each
        // cell.
        RelativeLayout.LayoutParams normalPicParams = new RelativeLayout.LayoutParams( normalPicWidth, normalPicHeight);
        normalPicParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        normalPicParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        normalPicParams.bottomMargin = DeviceConfig.dipToPx(5);
        
        // Only the wide cell's titles get explicit widths. mainTitles.get(1) and subTitles.get(0)
        // both belong to that cell, and the sub title is placed below the main title by its id.
        RelativeLayout.LayoutParams tvParams1 = new RelativeLayout.LayoutParams( wideTvWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
        tvParams1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        tvParams1.leftMargin = DeviceConfig.dipToPx(15);
        tvParams1.topMargin = DeviceConfig.dipToPx(10);
        mainTitles.get(1).setLayoutParams(tvParams1); 
        RelativeLayout.LayoutParams tvParams2 = new RelativeLayout.LayoutParams( wideTvWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
        tvParams2.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        tvParams2.leftMargin = DeviceConfig.dipToPx(15);
        tvParams2.topMargin = DeviceConfig.dipToPx(3);
        tvParams2.addRule(RelativeLayout.BELOW, mainTitles.get(1).getId());
        subTitles.get(0).setLayoutParams(tvParams2); 

        for (int i = 2; i < 4; i++) {
            pics.get(i).setLayoutParams(normalPicParams); 
        }
        
        // Tagging the root with this holder lets code holding only the view get back to it.
        rootView.setTag(this);
        return rootView;
    }

    @Override
    public void bind(IndexBlock indexBlock) {
        if (indexBlock != null) {
            final IndexBlockBlock blockData = (IndexBlockBlock) indexBlock.getBlockData();
            int count = blockData.getBlockList().length;
            for (int i = 0; i < count && i < 4; i++) {
                final IndexBlockBlock.SubBlockDetail  detail = blockData.getBlockList()[i]; 
                
                String tvString = detail.getMainTitle();
                mainTitles.get(i).setText(tvString);
                int color = detail.getMainTitleColor();
                // Masks to the low 24 bits and formats six hex digits, so any alpha is dropped and
                // the colour is opaque; 0x12FF8800 becomes "#FF8800".
                mainTitles.get(i).setTextColor(Color.parseColor(String.format("#%06X", 0xFFFFFF & color)));
                // Cell 0 gets the countdown and a second picture instead of a sub title. Cells 1
                // to 3 write their sub title to subTitles at i-1.
                if (i==0) {
                    int countdownTvColor = detail.getCountDownColor();
                    int countdownBgColor = detail.getCountDownBgColor();
                    String endString = detail.getCountDownFinishStr();
                    // Seconds until the finish time, or -1 when it cannot be parsed or has already
                    // passed; handed straight to the new CountdownView.
                    long second = parseCountdownSeconds(detail.getCountDownFinish());
                    int textColor = Color.parseColor(String.format("#%06X", 0xFFFFFF &countdownTvColor));
                    int bgViewColor = Color.parseColor(String.format("#%06X", 0xFFFFFF &countdownBgColor));
                    // The countdown is given the big cell's width less 35dp.
                    int viewWidth = bigWidth-DeviceConfig.dipToPx(35);
                    CountdownView cv = new CountdownView(context, second, textColor, bgViewColor, endString, viewWidth);
                    // A new CountdownView is made on every bind. Removing the previous one keeps
                    // exactly one in the container when the holder is rebound.
                    if (countdownView != null) {
                        countdownContainer.removeView(countdownView);
                    }
                    countdownView = cv;
                    countdownContainer.addView(cv);
                    
                    // The countdown picture goes into bigPic, while the regular picture below also
                    // fills pics index 0 of the same cell.
                    String pic = ApiConfig.getPlazaBanner(detail.getCountDownPicDomain(), detail.getCountDownPicUrl(), false);
                    ImageLoader.displayImage(pic, bigPic);
                }else {
                    tvString = detail.getSubTitle();
                    subTitles.get(i-1).setText(tvString);
                    color = detail.getSubTitleColor();
                    subTitles.get(i-1).setTextColor(Color.parseColor(String.format("#%06X", 0xFFFFFF & color)));
                }

                String pic = ApiConfig.getPlazaBanner(detail.getPicDomain(), detail.getPicUrl(), false);
                ImageLoader.displayImage(pic, pics.get(i));
                
                // Copies i into a final local so each listener keeps its own cell position, logged
                // as pos (0 for the big cell).
                final int pos = i;
                cells.get(i).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A null or empty main title becomes "" for ClickReferData
                        // (TextUtils.isEmpty is true for null). The event records the block sub
                        // type and position before TUrlActionHandler opens the target URL.
                        ClickReferData refer = new ClickReferData(ClickReferData.CLICK_PRODUCT_SECTION, TextUtils.isEmpty(detail.getMainTitle()) ? "" : detail.getMainTitle(), "");
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("type", "" + blockData.getBlockSubType());
                        map.put("pos", "" + pos);
                        UmengUtil.trackEventWithParams(context, "MainPageOperBanner", map);
                        TUrlActionHandler.handleUrl(context, detail.getTargetH5Url(), detail.getMainTitle(), refer, -1);
                    }
                });
            }
        }
    }
    
    /**
     * Returns whole seconds from the server's current time to targetString, which must be in
     * yyyy-MM-dd HH:mm:ss and is read in the device's default time zone. It returns -1 if parsing
     * fails or the target lies in the past; server time 10:00:00 with target 10:01:30 gives 90.
     */
    private long parseCountdownSeconds(String targetString) {
        long ret = -1;
        Date serverTime = GetServerTimeModel.currentServerTime();

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date targetTime = null; 
        try {
            targetTime = format.parse(targetString);
        } catch (ParseException e) {
            return ret;
        }
        
        //取秒数计算相差，将当前的服务器时间作为起致时间，不用日历时间，以屏避本地时间差异
        Date now = serverTime; 
        
        // Calendar only turns each Date back into epoch milliseconds here.
        Calendar calendarCur = Calendar.getInstance(); 
        calendarCur.setTime(now);
        long curTime = calendarCur.getTimeInMillis();
        Calendar calendarTarget = Calendar.getInstance(); 
        calendarTarget.setTime(targetTime);
        long targetTimel = calendarTarget.getTimeInMillis();
        
        // Integer division truncates toward zero, so 1500ms ahead gives 1, and a target 500ms
        // behind gives 0, which still counts as not passed.
        long timeDiff = (targetTimel-curTime)/1000;

        if (timeDiff >= 0) {
            ret = timeDiff;
        }
        
        return ret;
    }
}
