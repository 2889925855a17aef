/*
 * Declares an empty generic interface, so implementers gain no methods from it.
 */
package com.dallarel.app.module.im.core.callback;

public interface ReceiveMessageCallback<T> {
}
