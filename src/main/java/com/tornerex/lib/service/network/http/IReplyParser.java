/*
 * AbstractProxy uses DefaultReplyParser until another implementation is set.
 */
package com.tornerex.lib.service.network.http;

import com.tornerex.lib.service.network.http.data.ReqReply;

/**
 * 把服务器返回的字符串解析为ReqReply .
 */
public interface IReplyParser {
    public ReqReply parse(String replystr);
}
