package com.tornerex.app.service.datasource;

import com.tornerex.lib.service.repository.datasource.DataSource;

/**
 * Data Source base class
 */
public class TryoutDataSource<T> implements DataSource<T> {

}
