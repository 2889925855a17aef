/*
 * Models a destination filter tree. Each node has an id, a name, destination ids, pinyin forms and
 * optional child nodes, and a node with no children is a leaf. Selection is cleared recursively.
 * handleSelect sets it by matching a leaf name and passing it up to ancestors, and lookups walk
 * the tree depth-first to find the node holding a code or the first leaf matching a typed key.
 */
package com.dallarel.app.bean.search;

import java.util.List;

public class SearchFilterDestItem {

	private String id;
	private String name;
	private List<String> destIds;
	private String pinYinFull;
	private String pinYinAbs;
	private List<SearchFilterDestItem> list;
	private boolean selected =false;
	private String setName;
	
	public List<SearchFilterDestItem> getList() {
		return list;
	}
	public void setList(List<SearchFilterDestItem> list) {
		this.list = list;
	}
	
	public String getSetName() {
		return setName;
	}
	/**
	 * A leaf reports its name and an inner node its setName. getShowId returns the same value, not
	 * the id.
	 */
	public String getStoreName(){
		return isLeafDest()?getName():getSetName();
	}
	public String getShowId(){
		return isLeafDest()?getName():getSetName();
	}
	public void setSetName(String setName) {
		this.setName = setName;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public List<String> getDestIds() {
		return destIds;
	}
	public void setDestIds(List<String> destIds) {
		this.destIds = destIds;
	}
	public String getPinYinFull() {
		return pinYinFull;
	}
	public void setPinYinFull(String pinYinFull) {
		this.pinYinFull = pinYinFull;
	}
	public String getPinYinAbs() {
		return pinYinAbs;
	}
	public void setPinYinAbs(String pinYinAbs) {
		this.pinYinAbs = pinYinAbs;
	}
    /**
     * A null child list and an empty one both count as a leaf.
     */
    public boolean isLeafDest(){
    	return list == null || list.size() == 0;
    }
	public void setSelected(boolean selected) {
		this.selected = selected;
	}
	public boolean isSelected(){
		return this.selected;
	}
	/**
	 * Clears this node and all of its descendants. The static initUnSelectedDest does the same for
	 * a list of roots and returns at once on null or empty.
	 */
	public void initUnSelected() {
		setSelected(false);
		if(list!=null){
			for(SearchFilterDestItem item : list){
				item.initUnSelected();
			}
		}
	}
	public static void initUnSelectedDest(List<SearchFilterDestItem> destList) {
		if( destList == null || destList.size()==0)
			return;
		for(SearchFilterDestItem item:destList){
			item.setSelected(false);
			initUnSelectedDest(item.getList());
		}
	}
	
	/**
	 * Checks this node's destIds before its children, so an inner node that lists the code is
	 * returned rather than a deeper one. A matching child's search runs twice, once for the test
	 * and once for the result. Returns null when no node holds the code.
	 */
	public SearchFilterDestItem isContainsDeartCity(String ldcode) {
		if(destIds!=null && destIds.contains(ldcode)){
			return this;
		}else if(list!=null){
			for(SearchFilterDestItem item:list){
				if(item.isContainsDeartCity(ldcode)!=null)
					return item.isContainsDeartCity(ldcode);
			}
		}
		return null;
	}
	
	/**
	 * A leaf selects itself and returns true when the names are equal. An inner node stops at the
	 * first child that returns true and selects itself, then returns its own flag, which can be
	 * true from an earlier selection even when no child matched. A null cityItem or name throws
	 * NullPointerException.
	 */
	public boolean handleSelect(SearchFilterDestItem cityItem) {
	
		if(isLeafDest()){//城市
			if(cityItem.getName().equals(this.getName())){
				setSelected(true);
				return true;
			}
		}else if(list!=null){
			for(SearchFilterDestItem item:list){
				if(item.handleSelect(cityItem)){//子城市 处理结果为选择 ，父目的地也选中, 
					setSelected(true);
					break;
				}
			}
			return this.isSelected();
		}
		return false;
	}
	

	/**
	 * Lowercases the key once and passes it down. A leaf matches when its name contains the key
	 * anywhere, or when either pinyin form starts with it: "AB" becomes "ab" and matches pinYinAbs
	 * "abc". Inner nodes never test their own name. A null key throws.
	 */
	public SearchFilterDestItem isContainsKeyCity(String key) {
		key = key.toLowerCase();
		if(isLeafDest()){
			if((this.getName()!=null && this.getName().toLowerCase().contains(key)))
				return this;
			
			if(pinYinAbs !=null && this.pinYinAbs.toLowerCase().startsWith(key))
				return this;
			
			if(pinYinFull!=null && this.pinYinFull.toLowerCase().startsWith(key))
				return this;
				
		}else if(list!=null){
			for(SearchFilterDestItem item:list){
				SearchFilterDestItem cityItem = item.isContainsKeyCity(key);
				if(cityItem!=null)
					return cityItem;
			}
		}
			
		return null;
	}
	
}
