package com.dallarel.framework;

/**
 * Decorates a home screen view's UI; the views keep the decorator they are given.
 */
public abstract class AbstractUiDecorator {
}
