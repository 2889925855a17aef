/*
 * Adds a tab index to the request number held by TornerexProxyId.
 */
package com.dallarel.app.proxy;

/**
 * 带标签页序号的请求id, 回复时按序号更新对应的标签页
 */
public class TabsProxyId extends TornerexProxyId {

    private int index;

    public TabsProxyId(int requestId, int index) {
        super(requestId);
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
