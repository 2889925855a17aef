/*
 * Typed list response whose items are Message entries; adds no members.
 */
package com.dallarel.app.response;

import com.dallarel.app.bean.Message;

public class MessageListResponse extends BaseListResponse<Message>{
    
}
