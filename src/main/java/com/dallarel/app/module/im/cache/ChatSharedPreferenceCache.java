/*
 * Stores each session's chat data as one shared-preferences string under "chat_" plus the session
 * id. It reads the value back as JSON IMData records, which ChatParseUtil converts to
 * DisplayBeans. A missing, empty or unparsable value gives an empty list.
 */
package com.dallarel.app.module.im.cache;

import android.text.TextUtils;
import android.util.Log;

import com.dallarel.app.DallarelApplication;
import com.dallarel.app.bean.im.IMData;
import com.dallarel.app.bean.im.display.DisplayBean;
import com.dallarel.app.module.im.presenter.ChatParseUtil;
import com.dallarel.util.SharedPreferenceUtil;
import com.tornerex.lib.util.GsonUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ChatSharedPreferenceCache implements IChatCache<List<DisplayBean>, String> {
    public boolean save(String sessionId,String aesKey){
        return writeChat(sessionId,aesKey);
    }


    public List<DisplayBean> load(String sessionId){
        return readChats(sessionId);
    }


    private ChatSharedPreferenceCache(){}
    /**
     * 写入聊天记录
     * @param sessionId
     * @param aesKey
     */
    public boolean writeChat(String sessionId, String aesKey) {
        // The string is stored as given, with no encryption, and overwrites any earlier value for
        // the session.
        return SharedPreferenceUtil.putString(DallarelApplication.getInstance(),key(sessionId),aesKey);
    }

    /**
     * 读取聊天记录
     * @param sessionId
     */
    public List<DisplayBean> readChats(String sessionId) {
        List<DisplayBean> ret = new ArrayList<DisplayBean>();
        String value = SharedPreferenceUtil.getString(DallarelApplication.getInstance(),key(sessionId));
        if(!TextUtils.isEmpty(value)) {
            IMData[] chats;
            try {
                chats = GsonUtil.fromJson(value, IMData[].class);
                // A null parse result keeps the empty list.
                if(chats != null) {
                    ret = ChatParseUtil.toDisplayBeans(Arrays.asList(chats));
                }
            } catch(Exception e) {
                // Parse failures are logged and swallowed, so callers cannot tell bad data from no
                // data.
                Log.e("SharedPreferenceCache", "Gson parse error");
            }
        }
        return ret;
    }

    private String key(String sessionId){
        return "chat_"+sessionId;
    }
}
