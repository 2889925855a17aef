/*
 * Empty common base for every block payload, which lets IndexBlock hold any variant in its single
 * blockData field.
 */
package com.dallarel.app.bean;

public class IndexBlockItem {

}
