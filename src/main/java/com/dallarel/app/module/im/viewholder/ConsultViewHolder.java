package com.dallarel.app.module.im.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dallarel.app.R;
import com.dallarel.app.bean.im.ConsultData;
import com.dallarel.app.bean.im.display.ConsultBean;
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
    ConsultBean consultBean;

    public ConsultViewHolder(View itemView) {
        super(itemView);
        unreadDot = findView(R.id.status_dot);
        nicknameText = findView(R.id.nickname_text);
        dateText = findView(R.id.date_text);
        shotMessageText = findView(R.id.last_msg);
        relatedText = findView(R.id.room_title_text);
        removeButton = findView(R.id.remove_btn);
        ConsultViewHolder$UICallback listener = new ConsultViewHolder$UICallback(this);
        setItemClickListener(listener);
        removeButton.setOnClickListener(listener);

            if (itemView instanceof SwipeMenuLayout) {
                ((SwipeMenuLayout) itemView).setMenuViewId(R.id.remove_btn);
                ((SwipeMenuLayout) itemView).setSwipeListener(new ConsultViewHolder$1(this));
            }
    }

    public void bindConsult(ConsultBean data) {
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
        relatedText.setText(builder.append("").append(consult.getRelatedId()).append("  ").append(consult.getShotRelatedName())
                .toString());
    }

}
