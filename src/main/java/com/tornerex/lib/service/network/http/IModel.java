package com.tornerex.lib.service.network.http;

/**
 * 表示模型包的接口
 *
 */
public interface IModel {
}
