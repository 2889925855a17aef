/*
 * Wraps the array of sort items that is sent as one diary ordering.
 */
package com.dallarel.app.bean.journey;

/**
 * 日记排序列表
 */
public class JourneySortList {
    JourneySortItem[] list;

    public JourneySortList(JourneySortItem[] list) {
        super();
        this.list = list;
    }
}
