/*
 * Declares an interface with no methods, so implementing it adds nothing.
 */
package com.dallarel.app.module.tzone.view;

public interface AddDiscussionUICallback {
}
