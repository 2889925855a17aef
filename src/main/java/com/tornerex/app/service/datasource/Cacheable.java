package com.tornerex.app.service.datasource;

/**可缓存数据的标记接口
 */
public interface Cacheable<T> {
}
