/*
 * Typed list response whose items are plain strings; adds no members.
 */
package com.dallarel.app.response;

public class HotQueryResponse extends BaseListResponse<String> {

}
