package com.dallarel.app.module.im.viewholder;

import android.content.DialogInterface;

import com.dallarel.app.bean.im.IMData;
import com.dallarel.app.module.im.ResendEvent;

import de.greenrobot.event.EventBus;

class ChatContentViewHolder$CallBack$1 implements DialogInterface.OnClickListener {
    final ChatContentViewHolder$CallBack callBack;

    ChatContentViewHolder$CallBack$1(ChatContentViewHolder$CallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        EventBus.getDefault().post(new ResendEvent((IMData) callBack.bean.getMessage(), callBack.holder.getAdapterPosition()));
    }
}
