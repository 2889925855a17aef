/*
 * Generic interface over T that declares no methods.
 */
package com.dallarel.display.data;

public interface IDataArranger<T> {
    
}
