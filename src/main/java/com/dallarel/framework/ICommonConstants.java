package com.dallarel.framework;

/**
 * Constants shared by the home screen's views; they use none yet.
 */
public interface ICommonConstants {
}
