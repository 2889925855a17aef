/*
 * Shows a single hint row: bindHint copies the bean's hint message into the TextView found once in
 * bindViews, and ignores a null bean.
 */
package com.dallarel.app.module.im.viewholder;

import android.view.View;
import android.widget.TextView;

import com.dallarel.app.R;
import com.dallarel.app.bean.im.display.ChatHintBean;

public class ChatHintViewHolder extends BaseRecyclerViewHolder<ChatHintBean> {

	
	public TextView hintText;
	
	public ChatHintViewHolder(View itemView) {
		super(itemView);
		bindViews();
	}

	public void bindHint(ChatHintBean bean) {
		if (bean != null) {
			hintText.setText(bean.getHintMsg());
		}
	}
	
	@Override
	public void bindViews() {
		hintText = (TextView) itemView.findViewById(R.id.chat_hint_text);
	}

}
