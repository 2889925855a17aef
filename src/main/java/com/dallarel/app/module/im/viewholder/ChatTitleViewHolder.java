/*
 * Fills the title row above a chat message with the sender name and send time on the sent or the
 * unsent side, hiding the other side's indicator.
 */
package com.dallarel.app.module.im.viewholder;

import android.view.View;
import android.widget.TextView;

import com.dallarel.app.R;
import com.dallarel.app.bean.im.MessageAware;
import com.dallarel.app.bean.im.display.ChatTitleBean;
import com.tornerex.lib.util.date.DateUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class ChatTitleViewHolder extends BaseRecyclerViewHolder<ChatTitleBean> {

	public TextView sentNameText;
	public TextView sentDateText;
	public TextView unsentNameText;
	public TextView unsentDateText;
	public View sentIndicator;
	public View unsentIndicator;
	
	/**
	 * One Calendar per holder, reused on every bind to carry the send date into DateUtil.format;
	 * the formatter is static and shared by all holders.
	 */
	private Calendar calendar;
	private static SimpleDateFormat dateFormat = new SimpleDateFormat("");
	
	public ChatTitleViewHolder(View itemView) {
		super(itemView);
		calendar = Calendar.getInstance();
		bindViews();
	}

	/**
	 * Expects a non-null message with a send date and send user; the two isSended checks are
	 * complementary, so exactly one side is filled and shown.
	 */
	public void bind(ChatTitleBean bean) {
		if (bean != null) {
			MessageAware message = bean.getMessage();
        	calendar.setTime(message.getSendDate());
        	if (message.isSended()) {
        		sentDateText.setText(DateUtil.format(calendar, dateFormat));
        		sentNameText.setText(message.getSendUser().getUsername() + "  ");
        		sentIndicator.setVisibility(View.VISIBLE);
        		unsentIndicator.setVisibility(View.GONE);
        	}
        	if (!message.isSended()) {
        		unsentDateText.setText(DateUtil.format(calendar, dateFormat));
        		unsentNameText.setText(message.getSendUser().getUsername() + "  ");
        		sentIndicator.setVisibility(View.GONE);
        		unsentIndicator.setVisibility(View.VISIBLE);
        	}
		}
	}
	
	@Override
	public void bindViews() {
    	sentNameText = (TextView) itemView.findViewById(R.id.time_text);
		sentDateText = (TextView) itemView.findViewById(R.id.date_text);
		unsentNameText = (TextView) itemView.findViewById(R.id.left_name_text);
		unsentDateText = (TextView) itemView.findViewById(R.id.left_date_text);
		
		sentIndicator = itemView.findViewById(R.id.chat_hint);
		unsentIndicator = itemView.findViewById(R.id.title_wrapper_l);
	}
}
