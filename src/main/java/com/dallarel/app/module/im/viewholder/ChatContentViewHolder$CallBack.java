package com.dallarel.app.module.im.viewholder;

import android.support.v7.app.AlertDialog;
import android.view.View;

import com.dallarel.app.R;
import com.dallarel.app.bean.im.display.ChatContentBean;
import com.dallarel.app.module.im.ImageEvent;

import de.greenrobot.event.EventBus;

class ChatContentViewHolder$CallBack implements View.OnClickListener {

    public ChatContentViewHolder$CallBack(ChatContentViewHolder holder, ChatContentBean bean) {
        this.holder = holder;
        this.bean = bean;
    }

    ChatContentBean bean;
    final ChatContentViewHolder holder;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        // 已发送
            case R.id.right_text_root_layout:
            case R.id.right_chat_tv:
            case R.id.send_fail_iv:
                if (!bean.getMessage().isSendSuccess()) {
                    showResendDialog();
                }
                break;

            // 其他
            case R.id.chat_photo_iv:
                EventBus.getDefault().post(new ImageEvent(bean.getMessage().getMessage(), false));
                break;
            case R.id.chat_photo_left_iv:
                EventBus.getDefault().post(new ImageEvent(bean.getMessage().getMessage(), true));
                break;

            default:
                break;
        }
    }

    private void showResendDialog() {
        new AlertDialog.Builder(holder.getContext()).setTitle(R.string.resend)
                .setPositiveButton(R.string.ok, new ChatContentViewHolder$CallBack$1(this))
                .setNegativeButton(R.string.cancel, null).create().show();
    }
}
