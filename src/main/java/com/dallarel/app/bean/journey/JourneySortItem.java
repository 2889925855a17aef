/*
 * Pairs a diary id with its day number as one entry of a sort order sent to the server.
 */
package com.dallarel.app.bean.journey;

/**
 * 发送服务器的日记排序项
 */
public class JourneySortItem {
    long id;
    int dateNum;

    public JourneySortItem(long id, int dateNum) {
        super();
        this.id = id;
        this.dateNum = dateNum;
    }

}
