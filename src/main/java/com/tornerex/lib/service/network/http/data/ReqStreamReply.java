/*
 * Subclasses ReqReply without adding or overriding anything, so it behaves exactly like ReqReply.
 */
package com.tornerex.lib.service.network.http.data;

public class ReqStreamReply extends ReqReply{
}
