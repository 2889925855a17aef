/*
 * Wraps a message as the time-title row that ReceiveResponseData adds next to a content row when a
 * title is needed, inflating the title layout and binding through ChatTitleViewHolder.bind with
 * itself.
 */
package com.dallarel.app.bean.im.display;

import android.view.ViewGroup;

import com.dallarel.app.bean.im.MessageAware;
import com.dallarel.app.module.im.viewholder.ChatTitleViewHolder;
import com.dallarel.app.troadon.R;

public class ChatTitleBean extends BaseDataBean<MessageAware, ChatTitleViewHolder> {

	private MessageAware message;

	public ChatTitleBean(MessageAware message) {
		this.message = message;
	}

	public MessageAware getMessage() {
		return message;
	}

	public void setMessage(MessageAware message) {
		this.message = message;
	}

	@Override
	public void bindData(ChatTitleViewHolder holder) {
		holder.bind(this);
	}

	@Override
	public MessageAware getData() {
		return message;
	}

	@Override
	public ChatTitleViewHolder createHolder(ViewGroup parent) {
		return new ChatTitleViewHolder(getView(parent, R.layout.im_chat_title_item));
	}

}
