/*
 * Declares a class with no members.
 */
package com.dallarel.app;

public class ServerErrorConstant {

}
