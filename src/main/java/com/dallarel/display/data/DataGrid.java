package com.dallarel.display.data;

/**
 * A data source that vends data as arrays of T.
 * @param <T> data type
 */
public class DataGrid<T> implements IDataSource<T[]>{
}
