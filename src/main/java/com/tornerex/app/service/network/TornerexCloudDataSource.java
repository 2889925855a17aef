package com.tornerex.app.service.network;

import com.tornerex.lib.service.repository.datasource.cloud.AbstractCloudDataSource;

/**Travo数据云端收集器
 */
public abstract class TornerexCloudDataSource<T> extends AbstractCloudDataSource<T> {
    /**
     * Each instance gets its own DefaultTornerexNetworkParser; subclasses may replace it.
     */
    protected NetworkResponseParser parser = new DefaultTornerexNetworkParser();
}
