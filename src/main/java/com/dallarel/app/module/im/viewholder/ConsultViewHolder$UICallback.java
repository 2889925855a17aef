package com.dallarel.app.module.im.viewholder;

import android.view.View;

import com.dallarel.app.R;
import com.dallarel.app.module.im.ConsultActivity;
import com.dallarel.widget.swipelayout.SwipeMenuLayout;
import com.tornerex.lib.util.debug.Logger;
import com.tornerex.lib.util.debug.Logger.SCOPE;

class ConsultViewHolder$UICallback implements View.OnClickListener {
    final ConsultViewHolder holder;

    ConsultViewHolder$UICallback(ConsultViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        View itemView = holder.getItemView();
        SwipeMenuLayout swipeView = null;
        if (itemView instanceof SwipeMenuLayout) {
            swipeView = (SwipeMenuLayout) itemView;
        }
        switch (v.getId()) {

        // 点击某条消息，打开聊天界面
            case R.id.consult_item_constraint_layout:
                Logger.log(SCOPE.FRAMEWORK, "consult click");
                if (swipeView != null) {
                    if (swipeView.isViewOpened()) {
                        swipeView.closeMenu();
                        return;
                    }
                    if (holder.getContext() instanceof ConsultActivity) {
                        ((ConsultActivity) holder.getContext()).openChat(holder.consultBean, holder.getAdapterPosition());
                    }
                }
                break;

            // 点击删除按钮删除该条聊天
            case R.id.remove_btn:
                Logger.log(SCOPE.FRAMEWORK, "remove click");
                if (holder.getContext() instanceof ConsultActivity) {
                    ((ConsultActivity) holder.getContext()).deleteConsult(holder.getAdapterPosition());
                }
                break;
            default:
                break;
        }
    }
}
