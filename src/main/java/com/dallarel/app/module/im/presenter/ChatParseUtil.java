/*
 * Turns a list of IMData into display rows for the chat view. Each item yields two beans, content
 * first and title second, so n inputs give 2n outputs in that order. A null input gives an empty
 * list.
 */
package com.dallarel.app.module.im.presenter;

import com.dallarel.app.bean.im.IMData;
import com.dallarel.app.bean.im.display.ChatContentBean;
import com.dallarel.app.bean.im.display.ChatTitleBean;
import com.dallarel.app.bean.im.display.DisplayBean;

import java.util.LinkedList;
import java.util.List;

public class ChatParseUtil {

    public static List<DisplayBean> toDisplayBeans(List<IMData> tos) {
        List<DisplayBean> result = new LinkedList<>();
        if (tos != null) {
            ChatContentBean contentBean;
            ChatTitleBean titleBean;
            IMData to;
            for (int i = 0; i < tos.size(); i++) {
                to = tos.get(i);
                contentBean = new ChatContentBean(to);
                titleBean = new ChatTitleBean(to);

                result.add(contentBean);
                result.add(titleBean);
            }
        }
        return result;
    }
}
