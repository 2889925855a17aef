/*
 * Keeps at most capacity distinct items in insertion order: add ignores an item already present
 * (by equals) and, when full, evicts the oldest before appending, so capacity 3 holding A,B,C plus
 * D gives B,C,D. A capacity of -1 is never reached, so nothing is evicted.
 */
package com.dallarel.app.module.im;

import java.util.LinkedList;
import java.util.List;

/**
 * 固定长度的限定长度的队列  用来限定占内存的列表
 * 需要  1.限制长度  2.增加元素的时候去重
 */

public class FixSizeQueue<T> {
    private int capacity=20;   //初始化的时候可以穿进去 限定的长度    ，  如果是-1  代表不限制。
    private LinkedList<T> items=new LinkedList<T>();
    private volatile int size=0;

    public FixSizeQueue(){

    }

    public FixSizeQueue(int capacity) {
        this.capacity = capacity;
    }

    public void add(T item) {
        synchronized(this){
            if(!items.contains(item)){
                if (size == capacity) {
                    items.removeFirst();
                } else {
                    size++;
                }
                items.addLast(item);
            }
        }
    }

    public List<T> getItems() {
        return items;
    }
}
