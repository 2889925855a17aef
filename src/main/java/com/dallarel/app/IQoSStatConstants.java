/*
 * Empty interface with no members; implementing it adds no constants or methods.
 */
package com.dallarel.app;

public interface IQoSStatConstants {
}
