/*
 * Carries a single suggestion word with a plain getter and setter.
 */
package com.dallarel.app.bean.search;

public class AutoCompleteWord {
	String word;

	public String getWord() {
		return word;
	}

	public void setWord(String word) {
		this.word = word;
	}
}
