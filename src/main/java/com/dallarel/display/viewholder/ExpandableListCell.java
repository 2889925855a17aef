/*
 * Contract for a cell that reports its original and expanded heights and accepts a new expanded
 * height.
 */
package com.dallarel.display.viewholder;

public interface ExpandableListCell {

	int getExpandHeight();

	int getOriginalHeight();

	void setExpandHeight(int originalHeight);
}
