/*
 * Adapts the full destination list into letter Section headers and DestBean rows, using a
 * destination's special section name as its key when it has one and the first pinyin character
 * otherwise. Region text is the country name for foreign destinations and the province name for
 * others.
 */
package com.dallarel.app.module.localdeal;

import android.content.Context;
import android.text.TextUtils;

import com.dallarel.app.bean.dest.DestBean;
import com.dallarel.util.debug.Dbg;
import com.dallarel.util.debug.Dbg.SCOPE;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class DestListAllAdapter extends DestListBaseAdapter<DestBean> {
	private String source;
	private int foreignFlag = -1;

	
	public DestListAllAdapter(Context context, String source) {
		super(context);

		this.source = source;
	}
	public DestListAllAdapter(Context context, String source, int foreignFlag) {
		this(context, source);

		this.foreignFlag = foreignFlag;

	}

	@Override
	public void setData(List<DestBean> data) {
		// Unlike the base class, which copies the list, this keeps the given list by reference and
		// rebuilds items from scratch.
		this.items = new ArrayList<Object>();
		this.data = data;

		buildSections();
	}

	public void buildSections() {
		if (this.data != null) {
			String lastSectionLetter = "";
			Iterator<DestBean> iter = this.data.iterator();
			while (iter.hasNext()) {
				DestBean dest = iter.next();

				// Pinyin beijing, baoding, shanghai in that order give items [B, beijing, baoding,
				// S, shanghai] with sectionIndexMap B to 0 and S to 3; a key not starting with a
				// letter becomes #.
				String firstLetter = getSortKey(dest)
						.toUpperCase(Locale.UK);
				if (!isAlphabetic(firstLetter)) {
					firstLetter = "#";
				}

				if (!firstLetter.toUpperCase().equals(
						lastSectionLetter.toUpperCase())) {
					DestListBaseAdapter.Section newSec = new DestListBaseAdapter.Section(this, firstLetter);
					this.items.add(newSec);

					sectionIndexMap.put(firstLetter, this.items.size() - 1);
				}
				this.items.add(dest);
				lastSectionLetter = firstLetter;
			}

			Dbg.logScoped(Dbg.SCOPE.ALL, "rows size" + this.items.size());
		}
	}

	@Override
	protected String getItemName(int position) {
		DestBean dest = (DestBean) this.getItem(position);
		return dest.getName();
	}

	@Override
	protected String getItemRegion(int position) {
		DestBean dest = (DestBean) this.getItem(position);
		// Empty or missing names become an empty string, so the region text is never set to null.
		String region = dest.isForeign() ? (TextUtils.isEmpty(dest
				.getCountryName()) ? "" : dest.getCountryName())
				: (TextUtils.isEmpty(dest.getProvinceName()) ? "" : dest
						.getProvinceName());
		return region;
	}

	@Override
	protected String getItemDetail(int position) {
		return "";
	}

	@Override
	public String getSortKey(DestBean dest) {
		if (dest != null) {
			String sortKey = dest.getPinyin();
			if (sortKey != null) {
				if (dest.isSpecialAdded()) {
					return dest.getSpecialSectionName();
				} else {
					return sortKey.substring(0, 1);
				}
			}
		}
		return "#";
	}

}
