/*
 * Holds one merge strategy for history, the shared SizeMergeStrategy instance set in the
 * constructor.
 */
package com.dallarel.app.module.im;

/**
 * 合并历史记录所用的策略, 采用策略模式
 */
public class HistoryManager {
    private MergeStrategy strategy;

    public HistoryManager() {
        strategy = SizeMergeStrategy.getInstance();
    }

    public MergeStrategy getStrategy() {
        return strategy;
    }
}
