/*
 * Wraps one chat message as a list item that inflates the chat content layout into a
 * ChatContentViewHolder and binds by handing itself to that holder.
 */
package com.dallarel.app.bean.im.display;

import android.view.ViewGroup;

import com.dallarel.app.bean.im.MessageAware;
import com.dallarel.app.module.im.viewholder.ChatContentViewHolder;
import com.dallarel.app.troadon.R;

public class ChatContentBean extends BaseDataBean<MessageAware, ChatContentViewHolder> {

	private MessageAware message;

	public ChatContentBean(MessageAware message) {
		this.message = message;
	}

	public MessageAware getMessage() {
		return message;
	}

	public void setMessage(MessageAware message) {
		this.message = message;
	}

	@Override
	public void bindData(ChatContentViewHolder holder) {
		// The holder receives the bean rather than the message, so it reads whatever message is
		// stored at bind time through getMessage or getData.
		holder.bindMessage(this);
	}

	@Override
	public MessageAware getData() {
		return message;
	}

	@Override
	public ChatContentViewHolder createHolder(ViewGroup parent) {
		return new ChatContentViewHolder(getView(parent, R.layout.im_chat_content_item));
	}

}
