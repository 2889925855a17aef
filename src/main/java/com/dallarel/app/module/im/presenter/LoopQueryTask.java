/*
 * Polls a chat for new messages on a timer: each run asks a shared GetNewMsgModel for messages
 * after lastMsgId and passes the response to a shared Handler as a Message. The handler, token,
 * chat id and model are static, so create must run first to fill them; createIfReady reuses them
 * and clearShared empties them.
 */
package com.dallarel.app.module.im.presenter;

import android.os.Handler;
import android.os.Message;

import com.dallarel.app.bean.im.response.ReceiveResponseData;
import com.dallarel.app.model.im.GetNewMsgModel;
import com.tornerex.lib.util.debug.Logger;
import com.tornerex.lib.util.debug.Logger.SCOPE;

import java.util.TimerTask;

public class LoopQueryTask extends TimerTask {
	
	private long lastMsgId;
	private static int pageSize = 10;
	private static Handler handler;
	private static String userToken;
	private static String chatId;
	private static GetNewMsgModel newMsgModel;
	
	public static LoopQueryTask create(Handler handler, String userToken, String chatId, long id) {
		return new LoopQueryTask(handler, userToken, chatId, id);
	}
	
	public static LoopQueryTask createIfReady(long id) {
		// Returns null before any create or after clearShared, because the shared handler is then
		// unset.
		return handler == null ? null : new LoopQueryTask(id);
	}
	
	public static void clearShared() {
		handler = null;
		userToken = null;
		chatId = null;
		newMsgModel = null;
	}

	protected LoopQueryTask(Handler aHandler, String uToken, String chat, long id) {
		handler = aHandler;
		userToken = uToken;
		chatId = chat;
		lastMsgId = id;
		
		// Each create replaces the shared model, which every existing task then uses too.
		newMsgModel = new GetNewMsgModel();
	}

	protected LoopQueryTask(long id) {
		lastMsgId = id;
	}

	@Override
	public void run() {
		try {
			// Always requests page 1 with pageSize 10 items after lastMsgId; any failure,
			// including unset shared state, is only logged and no Message is sent.
			newMsgModel.requestNewMsgs(lastMsgId, userToken, chatId, 1, pageSize);
			ReceiveResponseData response = newMsgModel.getNewMsgResponse();
			Logger.log(SCOPE.FRAMEWORK, "LoopQueryTask::get new message:" + response);
			Message msg = Message.obtain();
			msg.obj = response;
			handler.sendMessage(msg);
		} catch (Exception e) {
			Logger.log(SCOPE.EXCEPTION, "LoopQueryTaskrun exception");
		}
	}
	
}
