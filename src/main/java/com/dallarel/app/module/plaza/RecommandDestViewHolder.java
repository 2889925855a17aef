/*
 * Row holder for a recommended-destination block: a title above a multi-line container of
 * destination views. It passes destination clicks to an optional OnDestItemClickedListener.
 */
package com.dallarel.app.module.plaza;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dallarel.app.bean.dest.DestBean;
import com.dallarel.app.bean.dest.RecommandDestBean;
import com.dallarel.widget.MultiLineViewLinearLayout;

public class RecommandDestViewHolder extends ViewHolder{
    public View itemView;
    public OnDestItemClickedListener itemClickListener;
    private TextView titleView;
    private MultiLineViewLinearLayout destContainer;
    RecommandDestBean destData;

    @Override
    public View createView(){
        // The layout and view ids are given as raw numeric resource values, not R constants.
        itemView = LayoutInflater.from(context).inflate(2130903365, null);
        titleView = (TextView) itemView.findViewById(2131559011);
        destContainer = (MultiLineViewLinearLayout) itemView.findViewById(2131559557);
        // Destination views in the container are right-aligned.
        destContainer.setGravity(Gravity.RIGHT);

        itemView.setTag(this);
        return itemView;
    }

    /**
     * Each instance is tied to one destination index. On click it looks up that index in
     * destData's destination list and reports the bean with its position.
     */
    static class DestViewClickListener implements View.OnClickListener {
        int position;
        RecommandDestViewHolder holder;

        @Override
        public void onClick(View view) {
            // With no listener registered, the click is ignored.
            if(holder.itemClickListener != null)
                holder.itemClickListener.onDestItemClicked(holder.destData.getDest().get(position), position);
        }
    }

    public interface OnDestItemClickedListener {
        void onDestItemClicked(DestBean dest, int position);
    }
}
