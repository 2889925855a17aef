/*
 * Carries a public enabled flag, false by default, plus private tag text set by setTagText and an
 * index that stays 0.
 */
package com.dallarel.util.image;

public class ImageTag 
{
	public boolean enabled = false;
	public ImageTag(boolean enabled)
	{
		this.enabled = enabled;
	}
	public ImageTag()
	{
		this(false);
	}
	private String tagText;
	private int index = 0;
	public void setTagText(String tagText) {
		this.tagText = tagText;
	}
	
}
