/*
 * Holds the text, colours and solid/stroke flags for one product marker chip, and builds lists of
 * them from MarkerItem data for ProductColorMarkerTagView to draw. getAllMarkers puts the special
 * marker first, as a filled chip with white text. It then adds each product marker as an outlined
 * chip whose border and text share the marker colour after ColorUtil.toOpaqueColor. The view reads
 * these flags and colours in TagView.onDraw and invalidatePaint.
 */
package com.dallarel.app.widget.taggroup;

import com.dallarel.app.bean.product.MarkerItem;
import com.dallarel.app.troadon.R;
import com.tornerex.lib.util.resource.ColorUtil;

import java.util.ArrayList;
import java.util.List;

public class MyProductTag implements ICustomTag {

	String tag;
	int tagBgColor;
	int tagLineColor;
	/**
	 * As an ARGB int, -1 is opaque white, so a chip whose text colour is never set draws white
	 * text.
	 */
	int tagTextColor = -1;
	/**
	 * With both flags false, TagView.onDraw uses no tag colour and keeps the stroke colour already
	 * on its paint.
	 */
	boolean tagSolid ;
	boolean tagStroke ;
	
	public MyProductTag(String tag) {
		super();
		this.tag = tag;
	}

	@Override
	public int getTagBgColor() {
		return tagBgColor;
	}

	@Override
	public void setTagBgColor(int tagBgColor) {
		this.tagBgColor = tagBgColor;
	}

	@Override
	public int getTagLineColor() {
		return tagLineColor;
	}

	@Override
	public int getTagTextColor() {
		return tagTextColor;
	}

	@Override
	public void setTagLineColor(int color) {
		this.tagLineColor = color;
		
	}

	@Override
	public void setTagTextColor(int color) {
		this.tagTextColor = color;
		
	}

	@Override
	public void setTagSolid(boolean isSolid) {
		this.tagSolid = isSolid;
	}

	@Override
	public boolean isTagSolid() {
		return tagSolid;
	}

	@Override
	public void setTagStroke(boolean isStroke) {
		this.tagStroke = isStroke;
		
	}

	@Override
	public boolean isTagStroke() { 
		return tagStroke;
	}

	/**
	 * Null input gives an empty list. Each array element is dereferenced, so elements must be
	 * non-null, and the output keeps the array order.
	 */
	public static List<ICustomTag> convertFromProductMarkers(MarkerItem[] items) {
		List<ICustomTag> customTags = new ArrayList<ICustomTag>();
		if (items != null) {
			for (int i = 0; i < items.length; i++) {
				MyProductTag tag = new MyProductTag(items[i].getMarkerStr());
				tag.setTagStroke(true);
				tag.setTagLineColor(ColorUtil.toOpaqueColor(items[i].getMarkerColor()));
				tag.setTagTextColor(ColorUtil.toOpaqueColor(items[i].getMarkerColor()));
				customTags.add(tag);
			}
		}
		return customTags;
	}

	/**
	 * The special marker always comes before the product markers. With both arguments null, the
	 * result is an empty list.
	 */
	public static List<ICustomTag> getAllMarkers(MarkerItem color, MarkerItem[] itmes) {
		List<ICustomTag> customTags = new ArrayList<ICustomTag>();

		if (color != null) {
			customTags.addAll(convertSpecialMarker(color));
		}
		if (itmes != null) {
			customTags.addAll(convertFromProductMarkers(itmes));
		}
		return customTags;

	}

	/**
	 * Returns a list of zero or one chip. Its background is the marker colour, so the text is
	 * fixed to white.
	 */
	public static List<ICustomTag> convertSpecialMarker(MarkerItem color){
		List<ICustomTag> customTags = new ArrayList<ICustomTag>();
		if (color != null) {
			MyProductTag tag = new MyProductTag(color.getMarkerStr());
			tag.setTagSolid(true);
			tag.setTagBgColor(ColorUtil.toOpaqueColor(color.getMarkerColor()));
			tag.setTagTextColor(ColorUtil.getColor2(R.color.white));
			customTags.add(tag);
		}
		return customTags;
	}
	@Override
	public int getID() {
		return 0;
	}

	@Override
	public void setID(int id) {
		
	}

	@Override
	public String getTag() {
		return tag;
	}

	@Override
	public void setTag(String tag) {
		this.tag = tag;
	}
}
