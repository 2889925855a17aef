package com.dallarel.display.data;

/**
 * Data source denotes a data vendor that vends data of type T. 
 * @param <T> data type
 */
public interface IDataSource<T> {

}
