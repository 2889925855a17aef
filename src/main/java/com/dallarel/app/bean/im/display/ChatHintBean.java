/*
 * Wraps a hint string as a list item: createHolder inflates the hint layout, and bindData passes
 * this bean to ChatHintViewHolder.bindHint, which can read the text through getHintMsg or getData.
 */
package com.dallarel.app.bean.im.display;

import android.view.ViewGroup;

import com.dallarel.app.module.im.viewholder.ChatHintViewHolder;
import com.dallarel.app.troadon.R;

public class ChatHintBean extends BaseDataBean<String, ChatHintViewHolder> {

    private String hintMsg;

    public ChatHintBean(String hint) {
        hintMsg = hint;
    }

    public String getHintMsg() {
        return hintMsg;
    }

    public void setHintMsg(String hintMsg) {
        this.hintMsg = hintMsg;
    }

    @Override
    public void bindData(ChatHintViewHolder holder) {
        holder.bindHint(this);
    }

    @Override
    public String getData() {
        return hintMsg;
    }

    @Override
    public ChatHintViewHolder createHolder(ViewGroup parent) {
        return new ChatHintViewHolder(getView(parent, R.layout.im_chat_hint_item));
    }

}
