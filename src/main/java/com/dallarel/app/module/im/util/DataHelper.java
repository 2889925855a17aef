/*
 * Builds and searches the chat screen's display list. buildDisplayList joins server messages with
 * local ones still sending or failed, and toDisplayBeans turns that list into display beans with
 * addFirst, so the result runs newest first with each content bean directly before its time-title
 * bean. The search helpers walk that list by position and by instance identity.
 */
package com.dallarel.app.module.im.util;

import com.dallarel.app.bean.im.IMData;
import com.dallarel.app.bean.im.MessageAware;
import com.dallarel.app.bean.im.display.ChatContentBean;
import com.dallarel.app.bean.im.display.ChatTitleBean;
import com.dallarel.app.bean.im.display.DisplayBean;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class DataHelper {

	/**
	 * @return 返回-1表示没有找到
	 */
	public static int indexOfMessage(List<DisplayBean> list, MessageAware message) {
		// Matches by reference, not equals, so an equal copy of the message is not found.
		int size = list.size();
		for (int i = 0; i < size; i++) {
			DisplayBean bean = list.get(i);
			if (bean instanceof ChatContentBean) {
				ChatContentBean content = (ChatContentBean) bean;
				MessageAware msg = content.getData();
				if (msg == message) {
					return i;
				}
			}
		}
		return -1;
	}

	/**
	 * 从显示列表中找到最后一条聊天内容
	 */
	public static MessageAware findLastMessage(List<DisplayBean> displays) {
		if (displays == null || displays.size() == 0) {
			return null;
		}
		int size = displays.size();
		// Scans backwards from the last position and returns the message of the first content or
		// title bean met, passing over any other bean type.
		for (int j = size - 1; j >= 0; j--) {
			DisplayBean bean = displays.get(j);
			if (bean instanceof ChatContentBean) {
				ChatContentBean content = (ChatContentBean) bean;
				return content.getData();
			}
			else if (bean instanceof ChatTitleBean) {
				ChatTitleBean title = (ChatTitleBean) bean;
				return title.getData();
			}
		}
		return null;
	}
	
	public static List<DisplayBean> toDisplayBeans(List<IMData> imDatas) {
		LinkedList<DisplayBean> list = new LinkedList<>();
        if (imDatas != null) {
            int size = imDatas.size();
            MessageAware lastIMData = null;
            for (int i = 0; i < size; i++) {
                MessageAware currentData = imDatas.get(i);
                addDisplayItems(list, lastIMData, currentData);
                // The previous message advances even past skipped question messages, so the next
                // message compares against a question and, by needsTimeTitle, gets a title.
                lastIMData = currentData;
            }
        }
        return list;
	}
	
	public static void addDisplayItems(LinkedList<DisplayBean> list, MessageAware lastMessage, MessageAware currentMessage) {
		if (!currentMessage.isQuestionMessage()) {
            if (MessageUtil.needsTimeTitle(lastMessage, currentMessage)) {
            	ChatTitleBean bean = new ChatTitleBean(currentMessage);
            	// Title first, then content, both with addFirst, leaves the content in front:
            	// messages A then B, both needing titles, give [B, title B, A, title A].
            	list.addFirst(bean);
            }
            list.addFirst(new ChatContentBean(currentMessage));
        }
	}
	
	public static List<IMData> collectPendingMessages(List<IMData> imDatas) {
		List<IMData> list = new LinkedList<>();
        int size = imDatas.size();
        if (size == 0) {
            return list;
        }
        for (int i = 0; i < size; i++) {
        	IMData newData = imDatas.get(i);
            boolean sending = newData.isSending();
            boolean succ = newData.isSendSuccess();
            // Only settled messages (not sending and sent successfully) are dropped; the rest are
            // kept with their date reset to now, which changes the caller's objects.
            if (!sending && succ) {
                continue;
            }
            //重设时间
            newData.getMessageData().setDate(new Date());
            list.add(newData);
        }
        return list;
	}

	/**
	 * 添加新消息
	 */
	public static List<DisplayBean> buildDisplayList(List<IMData> serverList, List<IMData> localList) {
		List<DisplayBean> result;
		
		List<IMData> imDatas = new LinkedList<>();
		//增加所有历史数据
        if (localList.size() == 0) {
            imDatas.addAll(serverList);
            result = toDisplayBeans(imDatas);
        }
        else {
    		//增加正在发送或者发送失败的数据
            List<IMData> pendingData = collectPendingMessages(localList);
            // Pending messages go after every server message, so they become the newest display
            // items.
            imDatas = appendPending(serverList, pendingData);
            result = toDisplayBeans(imDatas);
        }
        
        return result;
	}

	private static List<IMData> appendPending(List<IMData> src, List<IMData> pendingData) {
		List<IMData> dest;
		if (pendingData.size() != 0) {
			dest = new LinkedList<>();
            dest.addAll(src);
            dest.addAll(pendingData);
		}
		else {
			dest = src;
		}
		return dest;
	}
	
}
