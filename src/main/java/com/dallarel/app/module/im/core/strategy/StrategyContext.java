/*
 * Implements Communication while adding no members, so it stays an empty class.
 */
package com.dallarel.app.module.im.core.strategy;

import com.dallarel.app.module.im.core.communication.Communication;

public class StrategyContext<T> implements Communication<T> {
}
