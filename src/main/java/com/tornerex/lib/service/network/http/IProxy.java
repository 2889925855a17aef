package com.tornerex.lib.service.network.http;

/**
 * 代理类对象
 *
 */
public interface IProxy {
}
