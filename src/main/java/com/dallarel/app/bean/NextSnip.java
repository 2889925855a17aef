package com.dallarel.app.bean;

/**
 * 模块后面可展开的下一段
 */
public class NextSnip {
}
