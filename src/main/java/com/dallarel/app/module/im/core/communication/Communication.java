/*
 * Declares an empty generic interface that StrategyContext implements.
 */
package com.dallarel.app.module.im.core.communication;

public interface Communication<T> {
}
