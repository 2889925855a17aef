/*
 * Renders one consultation list row and handles its taps and swipe menu. The constructor finds the
 * views and shares one UICallback between the row and its remove button; when the row is a
 * SwipeMenuLayout it also sets the remove button as the menu and adds a listener that closes other
 * open menus. bindConsult stores the bean that later taps read, and the callbacks hand the adapter
 * position to ConsultActivity to open or delete the chat.
 */
package com.dallarel.app.module.im.viewholder;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dallarel.app.R;
import com.dallarel.app.bean.im.ConsultData;
import com.dallarel.app.bean.im.display.ConsultBean;
import com.dallarel.app.module.im.ConsultActivity;
import com.dallarel.widget.swipelayout.SwipeMenuLayout;
import com.tornerex.lib.util.debug.Logger;
import com.tornerex.lib.util.debug.Logger.SCOPE;

/**
 * 咨询条目的视图
 * 
 */
public class ConsultViewHolder extends BaseRecyclerViewHolder<ConsultBean> {

    private View unreadDot;
    private TextView nicknameText;
    private TextView dateText;
    private TextView shotMessageText;
    private TextView relatedText;
    private View removeButton;
    /**
     * Package-private so UICallback can read the last bound bean; it stays null until the first
     * non-null bind.
     */
    ConsultBean consultBean;

    public ConsultViewHolder(View itemView) {
        super(itemView);
        unreadDot = findView(R.id.status_dot);
        nicknameText = findView(R.id.nickname_text);
        dateText = findView(R.id.date_text);
        shotMessageText = findView(R.id.last_msg);
        relatedText = findView(R.id.room_title_text);
        removeButton = findView(R.id.remove_btn);
        UICallback listener = new UICallback(this);
        setItemClickListener(listener);
        removeButton.setOnClickListener(listener);

            if (itemView instanceof SwipeMenuLayout) {
                ((SwipeMenuLayout) itemView).setMenuViewId(R.id.remove_btn);
                ((SwipeMenuLayout) itemView).setSwipeListener(new SingleOpenSwipeListener(this));
            }
    }

    public void bindConsult(ConsultBean data) {
        // A null bean is logged and skipped, leaving the previous bean and texts in place.
        if (data == null) {
            Logger.log(SCOPE.EXCEPTION, "consult data is null!");
            return;
        }
        consultBean = data;
        ConsultData consult = consultBean.getConsultData();
        unreadDot.setVisibility(consult.hasNewMsg() ? View.VISIBLE : View.GONE);
        nicknameText.setText(consult.getNickName());
        dateText.setText(consult.getFormatedDate());
        String shotMessage = consult.getShotMessage();
        shotMessageText.setText(TextUtils.isEmpty(shotMessage) ? "" : shotMessage);
        StringBuilder builder = new StringBuilder();
        // Produces the related id, two spaces, then the short related name, e.g. id 42 and name
        // "Room" give "42  Room".
        relatedText.setText(builder.append("").append(consult.getRelatedId()).append("  ").append(consult.getShotRelatedName())
                .toString());
    }

    static class SingleOpenSwipeListener extends SwipeMenuLayout.SwipeListenerAdapter {
        final ConsultViewHolder holder;

        SingleOpenSwipeListener(ConsultViewHolder holder) {
            super();
            this.holder = holder;
        }

        @Override
        public void onMenuOpening(SwipeMenuLayout view) {
            // 点击时只能有一个条目打开
            RecyclerView rv = (RecyclerView) view.getParent();
            LinearLayoutManager layoutManager = (LinearLayoutManager) rv.getLayoutManager();
            int start = layoutManager.findFirstVisibleItemPosition();
            int end = layoutManager.findLastVisibleItemPosition();
            // Visible positions minus one: first 3 and last 7 give 4, so child indexes 0 through 4
            // are checked, covering five visible rows.
            int count = end - start;
            for (int i = 0; i <= count; i++) {
                View child = rv.getChildAt(i);
                if (child instanceof SwipeMenuLayout) {
                    SwipeMenuLayout swipe = (SwipeMenuLayout) child;
                    // Each open menu found is closed and its pressed state cleared, so the row
                    // does not stay highlighted.
                    if (swipe.isViewOpened()) {
                        swipe.closeMenu();
                        child.setPressed(false);
                    }
                }
            }
        }
    }

    static class UICallback implements View.OnClickListener {
        final ConsultViewHolder holder;

        UICallback(ConsultViewHolder holder) {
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
                    // Row taps act only when the item view is a SwipeMenuLayout; an open menu
                    // takes the tap by closing instead of opening the chat.
                    if (swipeView != null) {
                        if (swipeView.isViewOpened()) {
                            swipeView.closeMenu();
                            return;
                        }
                        // The holder's Context must be a ConsultActivity, or the tap is ignored.
                        if (holder.getContext() instanceof ConsultActivity) {
                            ((ConsultActivity) holder.getContext()).openChat(holder.consultBean, holder.getAdapterPosition());
                        }
                    }
                    break;

                // 点击删除按钮删除该条聊天
                case R.id.remove_btn:
                    Logger.log(SCOPE.FRAMEWORK, "remove click");
                    // Deletion uses the adapter position read at tap time, not at bind time.
                    if (holder.getContext() instanceof ConsultActivity) {
                        ((ConsultActivity) holder.getContext()).deleteConsult(holder.getAdapterPosition());
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
