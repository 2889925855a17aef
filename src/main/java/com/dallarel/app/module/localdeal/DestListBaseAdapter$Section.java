package com.dallarel.app.module.localdeal;

/**
 * Header row in the adapter. letter is both its label and its key in sectionIndexMap.
 */
public class DestListBaseAdapter$Section {
	final DestListBaseAdapter adapter;
	public String letter;
	public boolean selected;

	public DestListBaseAdapter$Section(DestListBaseAdapter adapter, String letter) {
		this.adapter = adapter;
		this.selected = false;
		this.letter = letter;
	}
}
