/*
 * Splits a list of selectable album files, expected newest first, into day sections. Each section
 * is a BaseSelectableSection titled with a relative or calendar date and a weekday. All sections
 * share one Selector, so selection state crosses section bounds.
 */
package com.dallarel.app.module.album;

import android.content.Context;
import android.content.res.Resources;

import com.dallarel.app.data.Selectable;
import com.dallarel.app.data.Selector;
import com.dallarel.app.module.album.AlbumHelper.AlbumFile;
import com.dallarel.app.troadon.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class AlbumSection extends BaseSelectableSection<AlbumFile> implements INameData {

	private String title;

	/**
	 * Shifts both instants by their zone's raw offset and integer-divides by 86,400,000 ms to get
	 * local day numbers, then subtracts; an item on the day before now gives 1.
	 */
	private static int daysBetween(Calendar now, Calendar returnDate) {
		return (int) ((now.getTimeInMillis() + now.getTimeZone().getRawOffset()) / (1000 * 60 * 60 * 24) - (returnDate.getTimeInMillis() + returnDate
				.getTimeZone().getRawOffset())
				/ (1000 * 60 * 60 * 24));
	}

	private static boolean isSameYear(Calendar now, Calendar returnDate) {
		if (now != null && returnDate != null) {
			return now.get(Calendar.YEAR) == returnDate.get(Calendar.YEAR);
		}
		return false;
	}

	public static List<AlbumSection> createSections(Context context, List<Selectable<AlbumFile>> files, Selector<AlbumFile> selector) {
		Resources res = context.getResources();
		String[] weekdays = res.getStringArray(R.array.weekday);
		Calendar itemCal = Calendar.getInstance();
		Calendar itemDate = Calendar.getInstance();
		List<AlbumSection> result = new ArrayList<AlbumSection>();
		AlbumSection now = null;
		Calendar today = Calendar.getInstance();
		Calendar current = Calendar.getInstance();
		int size = files.size();
		for (int i = 0; i < size; i++) {
			Selectable<AlbumFile> ans = files.get(i);
			AlbumFile file = ans.getData();
			// Non-selectable entries are always left unselected.
			ans.setSelected(ans.isSelectable() && selector.isSelected(file));
			itemDate.setTimeInMillis(file.getTime());
			int days = daysBetween(today, itemDate);
			// A new section starts for the first item and whenever an item falls on a day before
			// the current section's day; with newest-first input, that happens at each day change.
			if (now == null || daysBetween(current, itemDate) > 0) {
				itemCal.setTimeInMillis(file.getTime());
				current.setTime(itemCal.getTime());
				String title = "";
				// A difference of 0 uses the Today string and 1 uses the Tomorrow string;
				// otherwise the title is month and day, plus the year when it differs. MONTH is
				// zero-based, hence the +1.
				switch (days) {
				case 0:
					title += res.getString(R.string.Today);
					break;
				case 1:
					title += res.getString(R.string.Tomorrow);
					break;
				default:
					if (isSameYear(today, itemDate)) {
						title += res.getString(R.string.dateLabel, itemCal.get(Calendar.MONTH) + 1, itemCal.get(Calendar.DATE));
					} else {
						title += res.getString(R.string.date2Label, itemCal.get(Calendar.YEAR), itemCal.get(Calendar.MONTH) + 1, itemCal
								.get(Calendar.DATE));
					}
					break;
				}
				// Calendar.DAY_OF_WEEK runs from 1 to 7 and indexes the weekday array directly.
				title += " " + weekdays[itemCal.get(Calendar.DAY_OF_WEEK)];
				// Starts empty; addSelectable below fills it and keeps the section's all-selected
				// flag current.
				now = new AlbumSection(new ArrayList<AlbumFile>(), selector);
				now.setTitle(title);
				result.add(now);
			}
			now.addSelectable(ans);
		}
		return result;
	}

	public AlbumSection(List<AlbumFile> files, Selector<AlbumFile> selector) {
		super(files, selector);
	}

	public void setTitle(String t) {
		this.title = t;
	}

	public String getTitle() {
		return title;
	}

}
