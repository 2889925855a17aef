/*
 * Renders the header for one day of the itinerary: ordinal, weekday, date and the day's total
 * duration, dimmed when the day has no items. The add button and an optional hint area send their
 * clicks through one Callback to the registered AddClickListener. The add button's visibility
 * depends on two independently set flags, edit mode and isOver, and each setter recomputes it. The
 * hint view is created lazily and discarded when hidden.
 */
package com.dallarel.app.module.journey.holder;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dallarel.app.R;
import com.dallarel.app.bean.journeyplan.JourneyPlanDetailsDay;
import com.dallarel.app.module.journey.JourneyPlanDetailActivity.JourneyDetailCellData;
import com.dallarel.app.module.journey.JourneyPlanDetailActivity.JourneyDetailHolder;
import com.dallarel.display.viewholder.Generator;
import com.dallarel.display.viewholder.IGenerator;
import com.dallarel.display.viewholder.ViewHolder;

public class JourneyDetailCellDay extends ViewHolder implements JourneyDetailHolder {
    public static final IGenerator<JourneyDetailCellDay> GENERATOR = new Generator<JourneyDetailCellDay>(JourneyDetailCellDay.class, R.layout.listitem_journeyplan_detail_daycell_day);

    private JourneyDetailCellData data;
    private int dataPosition;
    private View dayContainer;
    private TextView ordinal;
    private TextView day;
    private TextView date;
    private TextView duration;
    private FrameLayout hintContainer;
    private JourneyDetailCellHint hint;

    private View btnAdd;
    private boolean inEdit;
    private boolean isOver;

    /**
     * One click handler serves both the add button and the hint container; it holds the cell so it
     * can pass it to the listener.
     */
    private Callback callback = new Callback(this);
    AddClickListener addClickL = null;

    public interface AddClickListener {
        void onAddClick(JourneyDetailCellDay cell);
    }

    protected JourneyDetailCellDay(View view) {
        super(view);
        dayContainer = findViewById(R.id.day_container);
        ordinal = (TextView) findViewById(R.id.ordinal);
        day = (TextView) findViewById(R.id.day);
        date = (TextView) findViewById(R.id.date);
        duration = (TextView) findViewById(R.id.duration);
        hintContainer = (FrameLayout) findViewById(R.id.hint_add_container);
        btnAdd = findViewById(R.id.btn_add);

        btnAdd.setOnClickListener(callback);
        hintContainer.setOnClickListener(callback);
    }

    public View getDayContainer() {
        return dayContainer;
    }

    public void setShowHint(boolean show) {
        if (show) {
            // A hint is inflated only when none is attached, so repeated show calls add no
            // duplicates. Hiding clears both the container and the reference, so the next show
            // builds a fresh hint.
            if (hint == null) {
                hint = JourneyDetailCellHint.GENERATOR.generate(getInflater(), hintContainer);
                hintContainer.addView(hint.getView());
            }
        } else {
            hintContainer.removeAllViews();
            hint = null;
        }
    }

    public void setAddClickListener(AddClickListener l) {
        addClickL = l;
    }

    @Override
    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        updateBtn();
    }

    @Override
    public void setIsOver(boolean isOver) {
        this.isOver = isOver;
        updateBtn();
    }

    private void updateBtn() {
        // INVISIBLE rather than GONE keeps the button's space, so the row does not shift when
        // editing starts or the day is over.
        btnAdd.setVisibility(inEdit || isOver ? View.INVISIBLE : View.VISIBLE);
    }

    public int getDataPosition() {
        return dataPosition;
    }

    @Override
    public void setData(JourneyDetailCellData data) {
        this.data = data;
        JourneyPlanDetailsDay day = data.day;

        //当天没有行程时半透明显示
        dayContainer.setAlpha(day.journeyPlanDetails != null && day.journeyPlanDetails.length > 0 ? 1.0F : 0.6F);

        ordinal.setText(getResources().getString(R.string.journey_cell_day_ordinal_fmt, day.dateNum));
        // this.day is the TextView field; within this method the bare name day means the local
        // JourneyPlanDetailsDay.
        this.day.setText(day.weekString);
        date.setText(day.dateNumTime);
        // A duration of zero or less clears the text instead of showing a zero-length label.
        duration.setText(day.getDuration() <= 0 ? null : getResources().getString(R.string.journey_cell_serial_length_fmt, day.getDuration()));
    }

    @Override
    public JourneyDetailCellData getData() {
        return data;
    }

    @Override
    public void setDataPosition(int position) {
        dataPosition = position;
    }

    @Override
    public void setDataConsistent(Object o1, Object o2) {
    }

    class Callback implements View.OnClickListener {
        final JourneyDetailCellDay cell;

        Callback(JourneyDetailCellDay cell) {
            this.cell = cell;
        }

        @Override
        public void onClick(View v) {
            // The button and the hint container lead to the same add action; with no listener set,
            // the click is ignored.
            switch (v.getId()) {
                case R.id.btn_add:
                case R.id.hint_add_container:
                    if (cell.addClickL != null) cell.addClickL.onAddClick(cell);
                    break;
            }
        }
    }
}
