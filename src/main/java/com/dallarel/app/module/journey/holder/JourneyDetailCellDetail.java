/*
 * Shows one itinerary item as a card plus a distance row, and in edit mode lets the user slide the
 * card left to reveal a delete button. Outside edit mode the card reacts to clicks. In edit mode
 * the click listener is swapped for a touch listener that tells a horizontal drag from a vertical
 * scroll or a long press. A drag moves the card by rewriting its left margin through updateSlip,
 * and finishSlip then snaps it open or closed with a short animation. One Callback object handles
 * clicks, touches, layout and the long-press timer, and forwards user actions to
 * CardActionListener.
 */
package com.dallarel.app.module.journey.holder;

import android.animation.Animator;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dallarel.app.R;
import com.dallarel.app.bean.journeyplan.JourneyPlanDetails;
import com.dallarel.app.module.journey.JourneyPlanDetailActivity.JourneyDetailCellData;
import com.dallarel.app.module.journey.JourneyPlanDetailActivity.JourneyDetailHolder;
import com.dallarel.display.Display;
import com.dallarel.display.Display.TimeAnimCallback;
import com.dallarel.display.viewholder.Generator;
import com.dallarel.display.viewholder.IGenerator;
import com.dallarel.display.viewholder.ViewHolder;

public class JourneyDetailCellDetail extends ViewHolder implements JourneyDetailHolder {
    public static final IGenerator<JourneyDetailCellDetail> GENERATOR = new Generator<JourneyDetailCellDetail>(JourneyDetailCellDetail.class, R.layout.listitem_journeyplan_detail_daycell_detail);

    /**
     * Receives every user action from this cell; when null, actions are dropped.
     */
    CardActionListener cardActionListener;

    private JourneyDetailCellData data;
    private int dataPosition;
    JourneyDetailCellCard card;
    private JourneyDetailCellDistance dist;
    private ImageView btnDelete;
    boolean inEdit = false;
    private boolean isOver = false;

    private boolean inSlipState = false; //是否已展开删除
    private float slipDistance = 0.0f; //卡片当前的滑动偏移

    /**
     * This is the card's live params object, shared by updateSlip and onGlobalLayout, so changing
     * it moves the real card.
     */
    RelativeLayout.LayoutParams cardParams; //card布局参数

    public interface CardActionListener {
        void onChooseClicked(JourneyDetailCellDetail cell);

        void onLocationClicked(JourneyDetailCellDetail cell);

        void onCardClicked(JourneyDetailCellDetail cell);

        void onCardDelete(JourneyDetailCellDetail cell);
        void onCardLongPress(JourneyDetailCellDetail cell);
    }

    private Callback callback = new Callback(this);

    public void setCardEditActionListener(CardActionListener l) {
        cardActionListener = l;
    }

    protected JourneyDetailCellDetail(View view) {
        super(view);
        // The card and distance holders wrap child views already present in this layout; the
        // card's choose and location views report to this cell's Callback.
        card = JourneyDetailCellCard.GENERATOR.generate(findViewById(R.id.card));
        card.findViewById(R.id.btn_choose).setOnClickListener(callback);
        card.findViewById(R.id.loc_container).setOnClickListener(callback);
        dist = JourneyDetailCellDistance.GENERATOR.generate(findViewById(R.id.dist));
        btnDelete = (ImageView) findViewById(R.id.btn_delete);
        btnDelete.setOnClickListener(callback);

        cardParams = (RelativeLayout.LayoutParams) card.getView().getLayoutParams();

        // Lets the card's first real width be frozen into its params; see Callback.onGlobalLayout.
        getView().getViewTreeObserver().addOnGlobalLayoutListener(callback);
    }

    public JourneyDetailCellCard getCard() {
        return card;
    }

    @Override
    public void setData(JourneyDetailCellData data) {
        this.data = data;
        JourneyPlanDetails dd = data.getDetail();

        card.setData(dd);
        dist.setData(dd);
        //delete button的有效性
        btnDelete.setEnabled(!data.getDetail().hasOrder() && !isOver);
    }

    @Override
    public JourneyDetailCellData getData() {
        return data;
    }

    @Override
    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        // Click and touch listeners are exclusive. In edit mode the touch handler owns every
        // gesture; outside it, plain clicks reach Callback.
        card.getView().setOnClickListener(this.inEdit ? null : callback);
        card.getView().setOnTouchListener(this.inEdit ? callback : null);

        card.shrink(inEdit);
    }

    @Override
    public void setIsOver(boolean isOver) {
        this.isOver = isOver;
        // The null check covers calls made before setData, when there is no item to test for an
        // order.
        btnDelete.setEnabled(data != null && !data.getDetail().hasOrder() && !this.isOver);
    }

    /**
     * Restores MATCH_PARENT width with 10dp side margins. onGlobalLayout later replaces the width
     * with a fixed pixel value, so that changing the left margin shifts the card rather than
     * narrowing it.
     */
    public void initLayoutParams() {
        int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
        cardParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        cardParams.leftMargin = margin;
        cardParams.rightMargin = margin;
    }

    final void updateSlip(float newSlipDistance) {
        slipDistance = newSlipDistance;
        // The slide offset is stored directly as the left margin in pixels; negative values move
        // the card left.
        cardParams.leftMargin = (int) slipDistance;
        card.getView().setLayoutParams(cardParams);
    }
    final void finishSlip() {
        if (inEdit) {

            // Hysteresis: a closed card opens only when released left of -15dp, while an open
            // card, which rests at -30dp, stays open unless released at -25dp or further right. A
            // 5dp drag to the right is therefore enough to close it.
            int triggerDistance = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, inSlipState ? -25 : -15, getResources().getDisplayMetrics());
            inSlipState = slipDistance < triggerDistance;

            final float startDistance = slipDistance;
            // Snaps to -30dp when open, or back to the normal 10dp margin when closed, over 150
            // ms.
            final float endDistance = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, inSlipState ? -30 : 10, getResources().getDisplayMetrics());

            Display.createTimeAnimator(new TimeAnimCallback() {

                @Override
                public void onProgress(Animator animation, long time, long lastTime) {
                    float temp_distance = startDistance + (endDistance - startDistance) * (float) time / (float) lastTime;
                    updateSlip(temp_distance);
                }
            }, 150).start();
        }
    }

    @Override
    public void setDataConsistent(Object obj, Object conf) {
    }

    class Callback implements View.OnClickListener, View.OnTouchListener, ViewTreeObserver.OnGlobalLayoutListener, Runnable {
        final JourneyDetailCellDetail cell;
        private boolean intercept, interceptConfirmed; //是否拦截为横向滑动
        private float downX, downY; //点击起始
        private final float touchSlop;
        private final int longTimeOut;
        private Rect rect;

        Callback(JourneyDetailCellDetail cell) {
            this.cell = cell;
            // The scaled touch slop is the movement needed before a gesture counts as a drag; the
            // long-press timeout sets when run() fires.
            touchSlop = ViewConfiguration.get(cell.getContext()).getScaledTouchSlop();
            longTimeOut = ViewConfiguration.getLongPressTimeout();
            intercept = false;
            interceptConfirmed = false;
            rect = new Rect();
        }

        @Override
        public boolean onTouch(View v, MotionEvent e) {
            if (!cell.inEdit) return false; //啥都不执行，让系统自己去处理

            boolean consumed = false;
            switch (e.getActionMasked()) {
                case MotionEvent.ACTION_DOWN: //记录位置并开始长按计时
                    downX = e.getX();
                    downY = e.getY();
                    interceptConfirmed = false;
                    // Dropping any pending timer before posting keeps only one long-press check
                    // per touch.
                    cell.getView().removeCallbacks(this);
                    cell.getView().postDelayed(this, longTimeOut);
                    consumed = true;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Direction is decided once per gesture, when the finger first leaves the slop
                    // circle; a move of 12px across and 5px down (hypot 13) with an 8px slop picks
                    // horizontal. Setting the flag also blocks the long press.
                    if (!interceptConfirmed
                            && Math.hypot(e.getX() - downX, e.getY() - downY) > touchSlop) {
                        intercept = Math.abs(e.getX() - downX) > Math.abs(e.getY() - downY); //横向滑动达标则拦截，否则不再处理
                        interceptConfirmed = true;
                        // Stops the scrolling parent from taking over once the gesture is a
                        // horizontal drag.
                        if (intercept)
                            cell.getView().getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    if (intercept) { //滑动达标
                        // The touch x is relative to the card, which moves with its margin, so the
                        // margin is added back. With margin 20 and downX 100, a finger 30px left
                        // at x=70 gives -10; once the card is there, x reads 100 and the result
                        // stays -10.
                        cell.updateSlip(e.getX() + cell.cardParams.leftMargin - downX);
                        consumed = true;
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    if (intercept) {
                        //滑动完成后结束
                        cell.updateSlip(e.getX() + cell.cardParams.leftMargin - downX);
                        intercept = false;
                        cell.finishSlip();
                        cell.getView().getParent().requestDisallowInterceptTouchEvent(false);
                    }
                    // Marking the gesture confirmed on release cancels any pending long press,
                    // because run() acts only while unconfirmed.
                    interceptConfirmed = true;
                    consumed = true;
                    break;
                default:
                    break;
            }
            return consumed;
        }

        @Override
        public void onGlobalLayout() {
            // Runs on every layout pass but acts only while the width is a negative constant such
            // as MATCH_PARENT. It freezes the measured width and drops the right margin, so later
            // margin changes slide the card.
            if (cell.cardParams.width < 0) {
                cell.cardParams.width = cell.card.getView().getWidth();
                cell.cardParams.rightMargin = 0;
            }
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.card:
                    if (cardActionListener != null) cardActionListener.onCardClicked(cell);
                    break;
                case R.id.loc_container:
                    if (cardActionListener != null) cardActionListener.onLocationClicked(cell);
                    break;
                case R.id.btn_choose:
                    if (cardActionListener != null) cardActionListener.onChooseClicked(cell);
                    break;
                case R.id.btn_delete:
                    if (cardActionListener != null) cardActionListener.onCardDelete(cell);
                    break;
            }
        }

        @Override
        public void run() {
            // Fires only if the touch has neither ended nor been classified as a drag; it then
            // locks out sliding for the rest of the gesture.
            if (!interceptConfirmed) {
                intercept = false;
                interceptConfirmed = true;
                if (cardActionListener != null) cardActionListener.onCardLongPress(cell);
            }
        }
    }

    @Override
    public void setDataPosition(int position) {
        dataPosition = position;
    }

    public int getDataPosition() {
        return dataPosition;
    }
}
