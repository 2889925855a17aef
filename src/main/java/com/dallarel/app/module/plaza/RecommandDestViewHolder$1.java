package com.dallarel.app.module.plaza;

import android.view.View;

class RecommandDestViewHolder$1 implements View.OnClickListener {
    int position;
    RecommandDestViewHolder holder;

    @Override
    public void onClick(View view) {
        // position indexes destData's destination list and must lie within it; a null listener
        // ignores the click.
        if(holder.itemClickListener != null)
            holder.itemClickListener.onDestItemClicked(holder.destData.getDest().get(position), position);
    }
}
