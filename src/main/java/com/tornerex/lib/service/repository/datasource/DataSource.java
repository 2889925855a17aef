package com.tornerex.lib.service.repository.datasource;

/**
 * data source를 정의한 interface
 */
public interface DataSource<T> {

}
