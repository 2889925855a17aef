/*
 * Filter-bar entry whose sub-items each carry a checked flag. chooseItem and selectItem leave
 * exactly the chosen sub-item checked. getQueryJsonStr turns checked sub-items into JSON fragments
 * tagged with searchTabName: a TYPE_SELECT entry emits every checked sub-item, while a
 * TYPE_CHECKBOX entry looks only at its first. Sub-items are inner, non-static instances, so each
 * one needs an enclosing FilterBarItem.
 */
package com.dallarel.app.bean.weekend;

import java.util.List;

/**
 * 周末去哪玩底部词条数据结构
 */
public class FilterBarItem {
    public static final int TYPE_SELECT = 1;
    public static final int TYPE_CHECKBOX = 2;
    
    /**
     * For query building only TYPE_SELECT and TYPE_CHECKBOX count; any other value gives an empty
     * query string.
     */
    private int type;                            //类型
    private String searchTabName;                //一个词条代表一个searchtab
    private String title;                        //标题
    private List<WeekendBarSubItem> nameList;    //要显示的参数
    
    public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

    public String getSearchTabName() {
        return searchTabName;
    }

    public void setSearchTabName(String searchTabName) {
        this.searchTabName = searchTabName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
    
    public List<WeekendBarSubItem> getNameList() {
		return nameList;
	}

	public void setNameList(List<WeekendBarSubItem> nameList) {
		this.nameList = nameList;
	}

	/**
	 * Fragments are joined with no separator or array brackets, e.g. two checked sub-items give
	 * {...}{...}. An empty or missing list, or no checked sub-item, gives an empty string.
	 */
	public String getQueryJsonStr() {
        String str = "";
        if (type == TYPE_SELECT) {
            if (nameList != null && nameList.size() > 0) {
                for (WeekendBarSubItem entry: nameList) {
                    if (entry.isChecked()) {
                      str += getCheckedJson(entry);
                    }
                }
            }
        } else if (type == TYPE_CHECKBOX) {
            if (nameList != null && nameList.size() > 0) {
                // A checkbox entry looks only at its first sub-item; later ones are ignored.
                WeekendBarSubItem entry = nameList.get(0);
                if (entry.isChecked()) {
                  str += getCheckedJson(entry);
                }
            }
        }
        return str;
    }

    /** 选中词条的名称, 无选中时为标题 */
    public String getCheckedTitle() {
        if (nameList != null) {
            for (WeekendBarSubItem entry : nameList) {
                if (entry.isChecked()) {
                    return entry.getName();
                }
            }
        }
        return title;
    }

    public String getCheckedJson(WeekendBarSubItem entry) {
        // With searchTabName "area", key "k1" and name "East", the result is {"searchTabName":
        // "area","key":"k1","name": "East"}; an unchecked entry gives "". It reads the inner
        // class's private fields directly, which the outer class is allowed to do.
        return entry.isChecked() ? "{\"searchTabName\": \"" + searchTabName + "\"," +
                "\"key\":\"" +  entry.key +
                "\",\"name\": \"" + entry.name +
                "\"}" :
                "";
    }

    @Override
    public boolean equals(Object o) {
        // Two entries are equal when type and searchTabName match; title and sub-items are
        // ignored. The other item's searchTabName must not be null.
        return (null != o)
                && (o instanceof FilterBarItem)
                && (((FilterBarItem)o).getType() == type)
                && (((FilterBarItem)o).getSearchTabName().equals(searchTabName));
    }
    
    /**
     * Checks the first sub-item whose name equals tag and unchecks all others; with no match
     * nothing changes. Sub-item names must not be null.
     */
    public void selectItem(String tag) {
		for(int i=0; i<getNameList().size(); i++){
			if(getNameList().get(i).getName().equals(tag)) {
				chooseItem(i);
				break;
			}
		}
	}
    
    /**
     * Unchecks every sub-item, so getCheckedTitle falls back to the title and getQueryJsonStr
     * yields "".
     */
    public void initAllSubItems() {
    	for( WeekendBarSubItem item : getNameList()) {
    		item.setChecked(false);
    	}
    }
	
	/**
	 * An out-of-range position leaves all flags as they are; with three sub-items, chooseItem(1)
	 * checks the second and unchecks the first and third.
	 */
	public void chooseItem(int positon) {
		if (positon >= 0 && positon < getNameList().size()) {
			for( int i=0; i<getNameList().size(); i++) {
				if(i == positon)
					getNameList().get(i).setChecked(true);
				else 
					getNameList().get(i).setChecked(false);
			}
		}
	}

	/**
	 * Sub-item: setValue sets the name that is shown and matched by selectItem, while key goes
	 * into the query JSON.
	 */
	public class WeekendBarSubItem {
		private String key;
		private String name;
		private boolean checked;
		
		public String getKey() {
			return key;
		}
		public void setKey(String key) {
			this.key = key;
		}
		public String getName() {
			return name;
		}
		public void setValue(String value) {
			this.name = value;
		}
		public boolean isChecked() {
			return checked;
		}
		public void setChecked(boolean checked) {
			this.checked = checked;
		}
	}
}
