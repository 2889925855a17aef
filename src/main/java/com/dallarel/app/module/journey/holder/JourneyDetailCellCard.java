/*
 * Binds one itinerary item (JourneyPlanDetails) onto a rounded card showing name, chosen item,
 * price, status marker, duration and address, and switches the card between a full and a shrunk
 * layout. setData fills every view and applies the current shrink flag. shrink() flips that flag,
 * hides or restores the duration and location rows, measures the resulting height and returns an
 * unstarted animator that tweens the content height toward it. Data must be bound before the card
 * is expanded again after shrinking, because restoring the rows reads it. notifyChoose blinks the
 * choose button.
 */
package com.dallarel.app.module.journey.holder;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TimeAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dallarel.app.R;
import com.dallarel.app.bean.journeyplan.JourneyPlanDetails;
import com.dallarel.app.widget.RoundCornerLayout;
import com.dallarel.display.Display;
import com.dallarel.display.Display.TimeAnimCallback;
import com.dallarel.display.viewholder.Generator;
import com.dallarel.display.viewholder.IGenerator;
import com.dallarel.display.viewholder.ViewHolder;
import com.tornerex.app.TornerexStringUtil;

public class JourneyDetailCellCard extends ViewHolder {
    public static final IGenerator<JourneyDetailCellCard> GENERATOR = new Generator<JourneyDetailCellCard>(JourneyDetailCellCard.class, R.layout.listitem_journeyplan_detail_card);

    private View background;
    View content;
    private View locContainer;
    private View barLine;
    private View btnChoose;
    private ImageView barIcon;
    private TextView name;
    private TextView item;
    private TextView price;
    private TextView state;
    private TextView duration;
    private TextView location;

    /**
     * Current layout mode: true hides the duration and location rows. It persists across
     * rebinding, so setData honours it.
     */
    private boolean shrink = false;
    private JourneyPlanDetails data;

    protected JourneyDetailCellCard(View view) {
        super(view);
        ((RoundCornerLayout) view).setRoundCorner(2.5f, 1);
        background = findViewById(R.id.background);
        content = findViewById(R.id.content);
        locContainer = findViewById(R.id.loc_container);
        barLine = findViewById(R.id.bar_line);
        btnChoose = findViewById(R.id.btn_choose);
        barIcon = (ImageView) findViewById(R.id.bar_icon);
        name = (TextView) findViewById(R.id.name);
        item = (TextView) findViewById(R.id.item);
        price = (TextView) findViewById(R.id.price);
        state = (TextView) findViewById(R.id.state);
        duration = (TextView) findViewById(R.id.duration);
        location = (TextView) findViewById(R.id.location);
    }

    public void setData(JourneyPlanDetails data) {
        this.data = data;
        background.setBackgroundColor(data.getCardColor());

        //State&Button
        if (data.productMarker == null || data.productMarker.length < 1) { //有marker时显示marker；否则根据不同情况显示按钮
            state.setText(null);
            btnChoose.setVisibility(data.isOnline && !data.hasChosenItem && data.hasProductItem ? View.VISIBLE : View.GONE);
        } else {
            state.setText(data.productMarker[0].getMarkerStr());
            state.setTextColor(data.productMarker[0].getMarkerColor());
            btnChoose.setVisibility(View.GONE);
        }

        barLine.setBackgroundColor(data.getBarColor());
        barIcon.setImageResource(data.getIconId());
        name.setText(data.productName);
        item.setText(data.productItemName);
        item.setVisibility(data.hasChosenItem ? View.VISIBLE : View.GONE);
        // Uses the order price once an order exists, otherwise the sale price.
        price.setText(getResources().getString(R.string.cny_sign_fmt, TornerexStringUtil.formatNumber(data.hasOrder() ? data.orderPrice : data.salePrice)));
        duration.setText(getResources().getString(R.string.journey_cell_duration_fmt, data.duration));
        location.setText(data.getAddress());

        if (shrink) {
            duration.setVisibility(View.GONE);
            locContainer.setVisibility(View.GONE);
        } else {
            // A duration of zero or less, or a null address, hides its row even when the card is
            // not shrunk.
            duration.setVisibility(data.duration <= 0 ? View.GONE : View.VISIBLE);
            locContainer.setVisibility(data.getAddress() == null ? View.GONE : View.VISIBLE);
        }
    }

    public Animator shrink(boolean doShrink) {
        // Returns null when the mode is unchanged, so callers must check before starting; the
        // returned animator is never started here.
        if (shrink == doShrink) return null;
        shrink = doShrink;
        // Captured before any rows are toggled, so this is the animation's starting height.
        final int height = content.getHeight();

        if (shrink) {
            duration.setVisibility(View.GONE);
            locContainer.setVisibility(View.GONE);
        } else {
            duration.setVisibility(data.duration <= 0 ? View.GONE : View.VISIBLE);
            locContainer.setVisibility(data.getAddress() == null ? View.GONE : View.VISIBLE);
        }

        //计算目标高度
        content.measure(View.MeasureSpec.makeMeasureSpec(getView().getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // Measured at the card's exact width with unbounded height, this is the height the content
        // wants after the row changes.
        final int measuredHeight = content.getMeasuredHeight();

        TimeAnimator animator = Display.createTimeAnimator(new TimeAnimCallback() {

            @Override
            public void onProgress(Animator animation, long time, long lastTime) {
                // Linear tween with time/lastTime as the progress fraction; for example, a
                // fraction of 0.5 going from 200 to 140 gives 170.
                float h = height + ((float) time / lastTime * (measuredHeight - height));
                // Once the target is reached, the height returns to WRAP_CONTENT, so later content
                // changes resize the card instead of leaving it pinned to a fixed pixel value.
                content.getLayoutParams().height = h == measuredHeight ?
                        ViewGroup.LayoutParams.WRAP_CONTENT : (int) h;
                content.setLayoutParams(content.getLayoutParams());
            }
        }, 300);

        return animator;
    }

    public void notifyChoose() {
        float alpha = 0.2f;
        Animator ah = ObjectAnimator.ofFloat(btnChoose, "alpha", 1.0f, alpha);
        ah.setDuration(300);
        Animator ah2 = ObjectAnimator.ofFloat(btnChoose, "alpha", alpha, 1.0f);
        ah2.setDuration(300);

        AnimatorSet set = new AnimatorSet();
        // Fades the button to 0.2 alpha and back twice, 300 ms per step and 1.2 s in all; the
        // clones give the second blink its own animator instances.
        set.playSequentially(ah, ah2, ah.clone(), ah2.clone());
        set.start();
    }
}
