package com.dallarel.app.module.plaza;

/**
 * Declares no methods.
 */
public interface PlazaWrapper$OnLoadMoreListener {
}
