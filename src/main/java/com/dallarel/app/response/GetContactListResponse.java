/*
 * Typed list response of Contact with no members of its own.
 */
package com.dallarel.app.response;

import com.dallarel.app.bean.contact.Contact;

public class GetContactListResponse extends BaseListResponse<Contact> {
   
}
