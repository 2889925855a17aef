/*
 * Decides whether a chat message needs a time-title row above it: the first message, a message
 * after a question message, a gap over two minutes (120000 ms), or a change between sent and
 * unsent side each trigger one.
 */
package com.dallarel.app.module.im.util;

import com.dallarel.app.bean.im.MessageAware;

public class MessageUtil {

	public static boolean needsTimeTitle(MessageAware lastMessage, MessageAware currentMessage) {
		boolean flag = false;
        //间隔2分钟显示时间
		if (currentMessage != null) {
			if (lastMessage == null) {
				flag = true;
			}
			else {
				boolean delta = currentMessage.getSendDate().getTime() - lastMessage.getSendDate().getTime() > 2 * 60 * 1000;
	            if (lastMessage.isQuestionMessage()) {
	                flag = true;
	            } else if (delta) {
	                flag = true;
	            } else if (checkSendState(lastMessage, !currentMessage.isSended())) {
	                flag = true;
	            }
			}
		}
        return flag;
	}

	/**
	 * Returns lastMessage.isSended() when sendState is true and its negation otherwise, or true
	 * for null; called with !current.isSended(), it is true exactly when the two messages differ
	 * in sent state.
	 */
	public static boolean checkSendState(MessageAware lastMessage, boolean sendState) {
		boolean ret = true;
		if (lastMessage != null) {
			boolean lastData = lastMessage.isSended();
            if (sendState) {
                ret = lastData;
            } else {
                if (lastData) {
                    ret = false;
                }
            }
		}
		return ret;
	}
}
