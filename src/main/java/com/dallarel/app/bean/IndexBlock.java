/*
 * Turns one home-index JSON object into a typed block and later splits that block into smaller
 * blocks. deserialize reads the integer blockType and uses it to pick the IndexBlockItem subclass
 * that GsonUtil builds from blockData. The layout flags and positions are not read from JSON;
 * callers set them afterwards through the setters. Each copy method casts blockData to one
 * concrete subclass, so it must only be called on a block whose type produced that subclass, or a
 * ClassCastException follows.
 */
package com.dallarel.app.bean;

import com.dallarel.app.bean.product.Product;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.tornerex.lib.util.GsonUtil;

import java.lang.reflect.Type;

public class IndexBlock implements JsonDeserializer<IndexBlock> {
	//1:banner;2:module;3:theme 4：block
	public static final int BLOCK_TYPE_BANNER = 1;
	public static final int BLOCK_TYPE_MODULE = 2;
	public static final int BLOCK_TYPE_THEME = 3;
	public static final int BLOCK_TYPE_BLOCK = 4;
	/**
	 * Values 5 and 6 map to the invite-user and destination entry items in deserialize.
	 */
	public static final int BLOCK_TYPE_INVITE_USER_ENTER = 5;
	public static final int BLOCK_TYPE_DEST_ENTER = 6;
    private int blockType;
    private IndexBlockItem blockData;
    private boolean isFirst;// 是否是模块的首个Block
    /**
     * Only copyNextMoreList sets this to true, marking the trailing block built from a module's
     * next-more data.
     */
    private boolean isLastSnip;
    private boolean isLast;
    private boolean isWeekend;
    private int sectionPos;
    
    private int titlePos = -1;//区块标题的位置
    private boolean shoudShowFirstBlankView = false; //首个空白视图在当前位置是否显示

	@Override
	public IndexBlock deserialize(JsonElement json, Type typeOfT,
			JsonDeserializationContext context) {
		// Casts without checking, so a JSON element that is not an object throws
		// ClassCastException.
		JsonObject jsonObj  = (JsonObject) json;
		IndexBlock ib = new IndexBlock();
		// blockType is required: when the key is absent, get returns null and getAsInt throws
		// NullPointerException.
		ib.blockType = jsonObj.get("blockType").getAsInt();
		// Example: blockType 3 builds an IndexBlockTheme. An unknown value such as 9 falls to
		// default and yields a plain IndexBlockItem, which declares no fields, so nothing from
		// blockData is kept.
		switch(ib.blockType){
		case BLOCK_TYPE_BANNER:
			ib.blockData = GsonUtil.fromJson(jsonObj.get("blockData"), IndexBlockBanner.class);
			break;
		case BLOCK_TYPE_MODULE:
			ib.blockData = GsonUtil.fromJson(jsonObj.get("blockData"), IndexBlockModule.class);
			break;
		case BLOCK_TYPE_THEME:
			ib.blockData = GsonUtil.fromJson(jsonObj.get("blockData"), IndexBlockTheme.class);
			break;
		case BLOCK_TYPE_BLOCK:
			ib.blockData = GsonUtil.fromJson(jsonObj.get("blockData"), IndexBlockBlock.class);
			break;

		// 直邀用户入口
		case BLOCK_TYPE_INVITE_USER_ENTER:
		    ib.blockData = GsonUtil.fromJson(jsonObj.get("blockData"), IndexBlockInviteUserItem.class);
		    break;
		 // 目的地入口
	    case BLOCK_TYPE_DEST_ENTER:
	        ib.blockData = GsonUtil.fromJson(jsonObj.get("blockData"), IndexBlockDestEnterItem.class);
	        break;
	    default:
	        ib.blockData = GsonUtil.fromJson(jsonObj.get("blockData"), IndexBlockItem.class);
	        break;
		}
		
		// The layout fields of ib stay at their defaults: the flags false, sectionPos 0 and
		// titlePos -1.
		return ib;
	}

	public int getBlockType() {
		return blockType;
	}

	public void setBlockType(int blockType) {
		this.blockType = blockType;
	}

	public IndexBlockItem getBlockData() {
		return blockData;
	}

	public void setBlockData(IndexBlockItem blockData) {
		this.blockData = blockData;
	}

	public boolean isFirst() {
		return isFirst;
	}

	public void setFirst(boolean isFirst) {
		this.isFirst = isFirst;
	}
	
	public boolean isLastSnip() {
		return isLastSnip;
	}

	public void setLastSnip(boolean isLastSnip) {
		this.isLastSnip = isLastSnip;
	}

	public boolean isLast() {
		return isLast;
	}

	public void setLast(boolean isLast) {
		this.isLast = isLast;
	}

	public int getSectionPos() {
		return sectionPos;
	}

	public void setSectionPos(int sectionPos) {
		this.sectionPos = sectionPos;
	}

	/**
	 * Builds a module block holding the single product at index. If index is past the product
	 * list, copyToNewModule returns null, and blockData is then null. titlePos is not carried over
	 * and resets to -1.
	 */
	public IndexBlock copyToNewIndexBlock(int index, boolean isFirst){
	    IndexBlock ib = new IndexBlock();
	    ib.blockType = blockType;
	    ib.blockData = ((IndexBlockModule)blockData).copyToNewModule(index);
	    ib.isFirst = isFirst;
	    return ib;
	}
	
	/**
	 * Like copyToNewIndexBlock, but it wraps the given product, carries titlePos over, and leaves
	 * isFirst false.
	 */
	public IndexBlock addNewIndexBlockBehind(Product product){
		IndexBlock ib = new IndexBlock();
		ib.blockType = blockType;
		ib.titlePos = titlePos;
		ib.blockData = ((IndexBlockModule)blockData).copyToNewModule(product);
		return ib;
	}
	
	/**
	 * Builds the trailing block from the module's header fields and next-more text, with no
	 * products.
	 */
	public IndexBlock copyNextMoreList(){
	    IndexBlock ib = new IndexBlock();
	    ib.blockType = blockType;
	    ib.blockData = ((IndexBlockModule)blockData).copyNextMore();
	    ib.isLastSnip = true;
	    return ib;
	}
	
	/**
	 * Slices a theme block's data from start to end and requires a theme blockData; the range
	 * handling is done by copyToNewBolckTheme.
	 */
	public IndexBlock copyBlockThemeToNewIndexBlock(int start, int end, boolean isFirst){
        IndexBlock ib = new IndexBlock();
        ib.blockType = blockType;
        ib.blockData = ((IndexBlockTheme)blockData).copyToNewBolckTheme(start, end);
        ib.isFirst = isFirst;
        return ib;
    }
	
	/**
	 * Unlike the theme variant, isFirst is copied from this block rather than passed in. A
	 * rejected range makes copyToNewBolckBlock return null, which leaves blockData null.
	 */
	public IndexBlock copyBlockBlockToNewIndexBlock(int start, int end){
        IndexBlock ib = new IndexBlock();
        ib.blockType = blockType;
        ib.blockData = ((IndexBlockBlock)blockData).copyToNewBolckBlock(start, end);
        ib.isFirst = isFirst;
        return ib;
    }

	public int getTitlePos() {
		return titlePos;
	}

	public void setTitlePos(int titlePos) {
		this.titlePos = titlePos;
	}

	public boolean isShoudShowFirstBlankView() {
		return shoudShowFirstBlankView;
	}

	public void setShoudShowFirstBlankView(boolean shoudShowFirstBlankView) {
		this.shoudShowFirstBlankView = shoudShowFirstBlankView;
	}
}
