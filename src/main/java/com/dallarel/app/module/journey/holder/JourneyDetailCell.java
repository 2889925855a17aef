/*
 * Hosts one swappable JourneyDetailHolder view inside a content frame and reports heights for an
 * expand/collapse animation through ExpandableListCell. The expand height is written straight into
 * the cell root's layout params. getOriginalHeight measures the hosted content plus its vertical
 * margins, so a caller can animate between the two heights.
 */
package com.dallarel.app.module.journey.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dallarel.app.R;
import com.dallarel.app.module.journey.JourneyPlanDetailActivity.JourneyDetailHolder;
import com.dallarel.display.viewholder.ExpandableListCell;
import com.dallarel.display.viewholder.Generator;
import com.dallarel.display.viewholder.IGenerator;
import com.dallarel.display.viewholder.ViewHolder;

public class JourneyDetailCell extends ViewHolder implements ExpandableListCell {
    public static final IGenerator<JourneyDetailCell> GENERATOR = new Generator<JourneyDetailCell>(JourneyDetailCell.class, R.layout.listitem_journeyplan_detail_daycell);

    /**
     * Java runs this initialiser after the super(view) call, so the root view is already bound
     * when findViewById runs.
     */
    private FrameLayout content = (FrameLayout) findViewById(R.id.content);

    private JourneyDetailHolder holder;

    protected JourneyDetailCell(View view) {
        super(view);
    }

    @Override
    public void setExpandHeight(int expandHeight) {
        // The existing params object is changed in place and then set again, so the view requests
        // a new layout; changing the height field alone would not relayout.
        getView().getLayoutParams().height = expandHeight;
        getView().setLayoutParams(getView().getLayoutParams());
    }

    @Override
    public int getExpandHeight() {
        return getView().getLayoutParams().height;
    }

    @Override
    public int getOriginalHeight() {
        // A GONE frame takes no space, so its natural height is 0. Otherwise, for example, content
        // 120px tall with 8px top and bottom margins gives 136.
        if (content.getVisibility() == View.GONE) return 0;
        FrameLayout.LayoutParams p = (FrameLayout.LayoutParams) content.getLayoutParams();
        return content.getHeight() + p.topMargin + p.bottomMargin;
    }

    //note: 外部投放子节点写这里

    public ViewGroup getHolderParent() {
        return content;
    }

    public void setHolder(JourneyDetailHolder holder) {
        this.holder = holder;
        // Earlier hosted views are removed first, so rebinding never stacks children; a null
        // holder leaves the frame empty.
        content.removeAllViews();
        if (holder != null) content.addView(holder.getView());
    }

    public JourneyDetailHolder getHolder() {
        return holder;
    }
}
