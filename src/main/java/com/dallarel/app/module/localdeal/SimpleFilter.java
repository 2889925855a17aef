/*
 * Filters a list of DestBean items by search text and by a domestic or foreign mode.
 * performFiltering takes one constraint per call: a string starting with a backquote switches
 * filterMode, and anything else replaces the stored search text. The list is then filtered again
 * with the current mode and the last search text, and matches decides each item's text match.
 */
package com.dallarel.app.module.localdeal;

import android.text.TextUtils;

import com.dallarel.app.bean.dest.DestBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 目的地搜索过滤器
 *
 */
public class SimpleFilter extends AbstractFilter<DestBean>{
	/**
	 * 搜索范围过滤过滤 "`0"表示全部 ；  "`1"表示国内 ；  "`2"表示国外 ； 默认为全部；
	 */
	String filterMode = "`0";
	
	public SimpleFilter(List<DestBean> objects) {
		this.items = objects;
	}
	
	/**
	 * An empty constraint returns false, so an empty search gives no items rather than all of
	 * them. Name, country and province are matched as substrings; pinyin and abbreviated pinyin
	 * are lowercased here and matched by prefix. The constraint itself is not lowercased here,
	 * because performFiltering passes it in already lowercased.
	 */
	@Override
	public boolean matches(DestBean object, String constraintStr) {
		if(!TextUtils.isEmpty(constraintStr)
				&& (object.getName().contains(constraintStr)
						|| object.getPinyin().toLowerCase().startsWith(constraintStr)
						|| object.getAbbrPinyin().toLowerCase().startsWith(constraintStr)
						|| (object.isForeign() && object.getCountryName().contains(constraintStr))
						|| (!object.isForeign() && object.getProvinceName().contains(constraintStr)))) {
			return true;
		}
		
		return false;
	}

	@Override
	protected FilterResults performFiltering(CharSequence constraint) {
		String str = constraint.toString();
		// A mode string keeps the stored text: sending "hang" and then "`1" filters the domestic
		// items for "hang".
		if (str.startsWith("`")) {
			filterMode = str;
		} else {
			this.constraint = constraint;
		}

		FilterResults filterResults = new FilterResults();
		// Lowercased once here so that prefix tests against the lowercased pinyin fields can match
		// mixed-case input.
		String cons = this.constraint.toString().toLowerCase();
		List<DestBean> tmp = new ArrayList<DestBean>();
		// With items null, the results keep their default empty values. A mode other than the
		// three handled leaves tmp empty, so the count is 0.
		if(items != null) {
			if (filterMode.equals("`0")) {
				// 获取全部
				for (DestBean s : items) {
					if (matches(s, cons)) {
						tmp.add(s);
					}
				}
			} else if (filterMode.equals("`1")) {
				// 获取国内
				for (DestBean s : items) {
					if ((!s.isForeign()) && matches(s, cons)) {
						tmp.add(s);
					}
				}

			} else if (filterMode.equals("`2")) {
				// 获取国外
				for (DestBean s : items) {
					if (s.isForeign() && matches(s, cons)) {
						tmp.add(s);
					}
				}
			}
			
			filterResults.values = tmp;
			filterResults.count = tmp.size();
			
		}
		return filterResults;
	}

}
