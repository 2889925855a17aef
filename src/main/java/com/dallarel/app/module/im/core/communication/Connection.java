/*
 * Declares an empty generic class whose type parameter is never used.
 */
package com.dallarel.app.module.im.core.communication;

public class Connection<T> {
}
