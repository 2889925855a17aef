package com.dallarel.app.module.im;

import java.util.List;

/**
 * 合并三组数据的策略
 */
public interface MergeStrategy {
    <T> List<T> merge(List<T>  old,List<T> cache, List<T> current);
}
