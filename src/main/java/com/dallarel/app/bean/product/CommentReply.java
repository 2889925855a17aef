/*
 * Plain holder of four public String fields with no logic or validation.
 */
package com.dallarel.app.bean.product;

@SuppressWarnings("SpellCheckingInspection")
public class CommentReply {
    public String replyId;
    public String replyUsername;
    public String replyContent;
    public String replyTimeStr;
}
