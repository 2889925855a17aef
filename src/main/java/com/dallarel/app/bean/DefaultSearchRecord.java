/*
 * Plain holder pairing a search word with a link, both as public fields.
 */
package com.dallarel.app.bean;

public class DefaultSearchRecord {

	public DefaultSearchRecord(){
	}

	public String word;
	public String link;
}
