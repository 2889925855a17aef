/*
 * Merges three lists into at most 20 distinct items through a FixSizeQueue, feeding old, then
 * cache, then current, and logs how long it took. The returned list is the queue's own list.
 */
package com.dallarel.app.module.im;

import com.tornerex.lib.util.debug.Logger;

import java.util.List;

/**
 * 按固定个数合并, 采用固定长度队列方式。
 *
 */
public class SizeMergeStrategy implements MergeStrategy{

    private static SizeMergeStrategy instance;
    private static final String TAG = SizeMergeStrategy.class.getSimpleName() + "==";

    public static SizeMergeStrategy getInstance(){
        if(instance==null){
            instance=new SizeMergeStrategy();
        }
        return instance;
    }

    @Override
    public <T> List<T> merge(List<T> old, List<T> cache, List<T> current) {
        return mergeWithSizeLimit(old, cache, current);
    }

    private <T> List<T> mergeWithSizeLimit(List<T> old, List<T> cache, List<T> current) {
        long start = System.currentTimeMillis();
        int maxSize = 20;
        FixSizeQueue<T> queue = new FixSizeQueue<T>(maxSize);
        // Order sets priority: duplicates keep their first position, and overflow drops the
        // oldest, so 15 old plus 10 new distinct cache items drops the first 5 old.
        for (T coll : old) {
            queue.add(coll);
        }
        for (T coll : cache) {
            queue.add(coll);
        }
        for (T coll : current) {
            queue.add(coll);
        }
        long end = System.currentTimeMillis();
        Logger.log(Logger.SCOPE.FRAMEWORK, TAG + "mergeImpl1 cost time:" + (end - start) + "ms");
        return queue.getItems();
    }
}
