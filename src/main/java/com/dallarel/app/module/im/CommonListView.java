/*
 * Declares an empty generic interface with type parameter T and no methods.
 */
package com.dallarel.app.module.im;

public interface CommonListView<T> {

}
