/*
 * Models one selectable entry of a filter bar: a title, an optional description and value, an icon
 * resource, a selected flag and an arbitrary payload object. Static factories either build fixed
 * lists (search categories, travel-essential categories, sort orders) or wrap caller data into
 * fresh items. When wrapping, they copy the title and select the entry whose title equals the
 * chosen one, after mapping a header label back to "全部". The source object is kept in
 * filterItemData so the caller can recover it after a pick.
 */
package com.dallarel.app.bean.product;

import com.dallarel.app.bean.search.SearchFilterDateItem;
import com.dallarel.app.bean.search.SearchFilterPriceItem;
import com.dallarel.app.troadon.R;

import java.util.ArrayList;
import java.util.List;

public class FilterBarItemBean {

    /**
     * Backs getTitle and setTitle. It must be non-null for getSearchCateType and equals, and each
     * source item passed to the list builders needs a non-null title, key or name.
     */
    private String name;
    private String description;
    private String value;
    /**
     * Holds a drawable resource id; it stays 0 when never set, as in the travel-essential and sort
     * lists.
     */
    private int leftImgResId;
    private boolean selected;
    /**
     * Untyped payload: the source bean for wrapped items, or a SearchFilterPriceItem for sort
     * items. Callers must cast it to whatever type the producing factory stored.
     */
    private Object filterItemData;

    public String getTitle() {
        return name;
    }

    /**
     * Display label for the category bar: the title "全部" shows as "全部玩乐" and any other title, null
     * included, is returned unchanged.
     */
    public String getShowTitleStr() {
        if ("全部".equals(name)) {
            return "全部玩乐";
        } else {
            return name;
        }
    }

    /**
     * Same mapping for the travel-essential bar using "全部分类"; getTravelEssitionItems maps that
     * label back to "全部".
     */
    public String getShowEssTitleStr() {
        if ("全部".equals(name)) {
            return "全部分类";
        } else {
            return name;
        }
    }

    public void setTitle(String title) {
        this.name = title;
    }

    public String getDescripion() {
        return description;
    }

    public void setDescripion(String descripion) {
        this.description = descripion;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public int getLeftImgResId() {
        return leftImgResId;
    }

    public void setLeftImgResId(int leftImgResId) {
        this.leftImgResId = leftImgResId;
    }

    public Object getFilterItemData() {
        return filterItemData;
    }

    public void setFilterItemData(Object filterItemData) {
        this.filterItemData = filterItemData;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Builds new items on every call, in an order whose positions match getSearchCateType codes,
     * so index 2 has type 2. Each value is a shorter keyword than its title, e.g. title "机酒套餐"
     * with value "机酒".
     */
    public static List<FilterBarItemBean> getPopSearchCateItems() {
        List<FilterBarItemBean> items = new ArrayList<FilterBarItemBean>();

        FilterBarItemBean item0 = new FilterBarItemBean();
        item0.setTitle("全部");
        item0.setValue("全部");
        item0.setLeftImgResId(R.drawable.icon_all_android);

        FilterBarItemBean item1 = new FilterBarItemBean();
        item1.setTitle("机酒套餐");
        item1.setValue("机酒");
        item1.setLeftImgResId(R.drawable.icon_plane_android);

        FilterBarItemBean item2 = new FilterBarItemBean();
        item2.setTitle("出行必备");
        item2.setValue("必备");
        item2.setLeftImgResId(R.drawable.icon_must_android);

        FilterBarItemBean item3 = new FilterBarItemBean();
        item3.setTitle("当地玩乐");
        item3.setValue("玩乐");
        item3.setLeftImgResId(R.drawable.icon_happy_android);

        items.add(item0);
        items.add(item1);
        items.add(item2);
        items.add(item3);

        return items;
    }

    /**
     * Maps the title to its code. An unlisted title falls through and yields 0, the same as "全部",
     * and a null title throws NullPointerException from the String switch.
     */
    public int getSearchCateType() {
        int type = 0;
        switch (name) {
            case "全部":
                type = 0;
                break;
            case "机酒套餐":
                type = 1;
                break;
            case "出行必备":
                type = 2;
                break;
            case "当地玩乐":
                type = 3;
                break;
        }
        return type;
    }

    /**
     * The inverse of getSearchCateType: 3 gives "当地玩乐", and any code outside 0 to 3 gives an empty
     * string.
     */
    public static String getSearchCateString(int type) {
        String str = "";
        switch (type) {
            case 0:
                str = "全部";
                break;
            case 1:
                str = "机酒套餐";
                break;
            case 2:
                str = "出行必备";
                break;
            case 3:
                str = "当地玩乐";
                break;
        }
        return str;
    }

    /**
     * 获取出行必备分类列表
     */
    public static List<FilterBarItemBean> getTravelEssCateItems() {
        List<FilterBarItemBean> items = new ArrayList<FilterBarItemBean>();

        FilterBarItemBean item1 = new FilterBarItemBean();
        item1.setTitle("WiFi");
        item1.setValue("WiFi");

        FilterBarItemBean item2 = new FilterBarItemBean();
        item2.setTitle("签证");
        item2.setValue("签证");

        FilterBarItemBean item3 = new FilterBarItemBean();
        item3.setTitle("保险");
        item3.setValue("保险");

        FilterBarItemBean item4 = new FilterBarItemBean();
        item4.setTitle("券卡");
        item4.setValue("券卡");

        items.add(item1);
        items.add(item2);
        items.add(item3);
        items.add(item4);

        return items;
    }

    /**
     * Wraps each source item in a new item that copies only the title and is selected when that
     * title equals selectedTitle. The header label "全部分类" is first turned into "全部", so header
     * text still selects the all entry. A null mData gives an empty list, and a source item with a
     * null title throws.
     */
    public static List<FilterBarItemBean> getTravelEssitionItems(List<FilterBarItemBean> mData, String selectedTitle) {
        List<FilterBarItemBean> mList = new ArrayList<FilterBarItemBean>();

        if ("全部分类".equals(selectedTitle))
            selectedTitle = "全部";

        if (mData != null) {
            for (FilterBarItemBean bean : mData) {

                FilterBarItemBean item = new FilterBarItemBean();
                item.setTitle(bean.getTitle());

                if (bean.getTitle().equals(selectedTitle)) {
                    item.setSelected(true);
                } else {
                    item.setSelected(false);
                }

                item.setFilterItemData(bean);
                mList.add(item);
            }
        }

        return mList;
    }

    /**
     * Same wrapping for price options, matched on getKey(); the header label "价格" counts as "全部".
     */
    public static List<FilterBarItemBean> getHfPriceItems(List<SearchFilterPriceItem> mData, String selectedTitle) {
        List<FilterBarItemBean> mList = new ArrayList<FilterBarItemBean>();

        if ("价格".equals(selectedTitle))
            selectedTitle = "全部";

        if (mData != null) {
            for (SearchFilterPriceItem bean : mData) {

                FilterBarItemBean item = new FilterBarItemBean();
                item.setTitle(bean.getKey());

                if (bean.getKey().equals(selectedTitle)) {
                    item.setSelected(true);
                } else {
                    item.setSelected(false);
                }

                item.setFilterItemData(bean);
                mList.add(item);
            }
        }

        return mList;
    }

    /**
     * Same wrapping for departure dates, matched on getName(); the header label "出发时间" counts as
     * "全部".
     */
    public static List<FilterBarItemBean> getHfDateItems(List<SearchFilterDateItem> mData, String selectedTitle) {
        List<FilterBarItemBean> mList = new ArrayList<FilterBarItemBean>();

        if ("出发时间".equals(selectedTitle))
            selectedTitle = "全部";

        if (mData != null) {
            for (SearchFilterDateItem bean : mData) {

                FilterBarItemBean item = new FilterBarItemBean();
                item.setTitle(bean.getName());

                if (bean.getName().equals(selectedTitle)) {
                    item.setSelected(true);
                } else {
                    item.setSelected(false);
                }

                item.setFilterItemData(bean);
                mList.add(item);
            }
        }

        return mList;
    }

    /**
     * Like getTravelEssitionItems, but it also copies the description and does no header-label
     * mapping, so selectedTitle must be an exact title.
     */
    public static List<FilterBarItemBean> getLocalOrderListItem(
            List<FilterBarItemBean> mDatas, String selectedTitle) {
        List<FilterBarItemBean> list = new ArrayList<FilterBarItemBean>();

        if (mDatas != null) {
            for (FilterBarItemBean bean : mDatas) {

                FilterBarItemBean item = new FilterBarItemBean();
                item.setTitle(bean.getTitle());
                item.setDescripion(bean.getDescripion());

                if (bean.getTitle().equals(selectedTitle)) {
                    item.setSelected(true);
                } else {
                    item.setSelected(false);
                }

                item.setFilterItemData(bean);

                list.add(item);
            }
        }

        return list;
    }


    /**
     * Builds the sort menu in the order 智能排序, 价格最低, 价格最高, 人气最旺, with 离我最近 appended last only when
     * distanceEnable is true. Each entry carries a SearchFilterPriceItem under the same title.
     * When clickDistance is false the first item is selected; when it is true the distance item is
     * selected instead. So with distanceEnable false and clickDistance true, no item is selected.
     */
    public static List<FilterBarItemBean> getLocalOrderItems(boolean distanceEnable, boolean clickDistance) {
        List<FilterBarItemBean> list = new ArrayList<FilterBarItemBean>();

        FilterBarItemBean item1 = new FilterBarItemBean();
        item1.setTitle("智能排序");
        // The empty value and val mark the default order. Its type is 0, against 1 for the two
        // price sorts and 2 for popularity and distance.
        item1.setValue("");
        SearchFilterPriceItem key1 = new SearchFilterPriceItem();
        key1.setKey(item1.getTitle());
        key1.setType(0);
        key1.setVal("");
        item1.setFilterItemData(key1);
        if (!clickDistance)
            item1.setSelected(true);

        FilterBarItemBean item2 = new FilterBarItemBean();
        item2.setTitle("价格最低");
        item2.setValue("price asc");
        SearchFilterPriceItem key2 = new SearchFilterPriceItem();
        key2.setKey(item2.getTitle());
        key2.setType(1);
        key2.setVal("asc");
        item2.setFilterItemData(key2);

        FilterBarItemBean item3 = new FilterBarItemBean();
        item3.setTitle("价格最高");
        item3.setValue("price desc");
        SearchFilterPriceItem key3 = new SearchFilterPriceItem();
        key3.setKey(item3.getTitle());
        key3.setType(1);
        key3.setVal("desc");
        item3.setFilterItemData(key3);

        FilterBarItemBean item5 = new FilterBarItemBean();
        item5.setTitle("人气最旺");
        item5.setValue("popularity desc");
        SearchFilterPriceItem key5 = new SearchFilterPriceItem();
        key5.setKey(item5.getTitle());
        key5.setType(2);
        key5.setVal("0,1000");
        item5.setFilterItemData(key5);

        list.add(item1);
        list.add(item2);
        list.add(item3);
        list.add(item5);

        if (distanceEnable) {
            FilterBarItemBean item4 = new FilterBarItemBean();
            item4.setTitle("离我最近");
            item4.setValue("distance asc");
            // The item is added before its payload is set; this works because the list holds the
            // same reference, which is filled in below.
            list.add(item4);
            SearchFilterPriceItem key4 = new SearchFilterPriceItem();
            key4.setKey(item4.getTitle());
            key4.setType(2);
            key4.setVal("2000,4000");
            item4.setFilterItemData(key4);
            if (clickDistance)
                item4.setSelected(true);
        }

        return list;
    }

    /**
     * Clears the flag in place on every item; a null or empty list is left alone.
     */
    public static void initUnSelectedDest(List<FilterBarItemBean> beans) {
        if (beans != null && beans.size() != 0) {
            for (FilterBarItemBean data : beans) {
                data.setSelected(false);
            }
        }
    }

    /**
     * Equality is by title alone, so two items with different values or payloads but the same
     * title are equal. An argument whose title is null throws NullPointerException.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof FilterBarItemBean) {
            FilterBarItemBean filterBarItemBean = (FilterBarItemBean) o;
            return filterBarItemBean.getTitle().equals(getTitle());
        }

        return false;
    }

    /**
     * Builds a fresh distance sort item that matches the one in getLocalOrderItems in title, value
     * and payload but is never preselected. Because equals compares titles, List.indexOf finds
     * that list's entry with it.
     */
    public static FilterBarItemBean getDistanceItem() {
        FilterBarItemBean item4 = new FilterBarItemBean();
        item4.setTitle("离我最近");
        item4.setValue("distance asc");
        SearchFilterPriceItem key4 = new SearchFilterPriceItem();
        key4.setKey(item4.getTitle());
        key4.setType(2);
        key4.setVal("2000,4000");
        item4.setFilterItemData(key4);
        return item4;
    }

}
