/*
 * Empty public class with no fields or methods, so it holds no behavior.
 */
package com.dallarel.app.module.pay.ali;

public class Rsa {
}
