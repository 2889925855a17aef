/*
 * Contract for an object that stores one value of type T and returns it.
 */
package com.dallarel.display.data;

public interface IDataHolder<T> {
    public void setData(T data);
    public T getData();
}
