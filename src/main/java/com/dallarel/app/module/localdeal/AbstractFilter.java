/*
 * Filters a list with a subclass's matches test, which receives the lowercased constraint, and
 * hands the matching items to a FilterFinishedListener. setItems must be called before filtering,
 * because performFiltering iterates the list directly.
 */
package com.dallarel.app.module.localdeal;

import android.widget.Filter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class AbstractFilter<T> extends Filter {

	protected List<T> items;
	protected CharSequence constraint;
	protected FilterFinishedListener<T> listener;

	public abstract boolean matches(T item, String constraint);

	@Override
	protected Filter.FilterResults performFiltering(CharSequence cs) {
		this.constraint = cs.toString();
		Filter.FilterResults res = new Filter.FilterResults();
		String nc = this.constraint.toString().toLowerCase();
		ArrayList results = new ArrayList();
		Iterator iterator = this.items.iterator();
		while (iterator.hasNext()) {
			T item = (T) iterator.next();
			if (matches(item, nc)) {
				results.add(item);
			}
		}
		res.values = results;
		res.count = results.size();
		return res;
	}

	@Override
	protected void publishResults(CharSequence constraint,
			Filter.FilterResults results) {
		// Runs on the UI thread; without a listener the results are dropped.
		if (this.listener != null) {
			this.listener.onFilterFinished((ArrayList<T>) results.values);
		}
	}

	public void setFinishedListener(FilterFinishedListener<T> l) {
		this.listener = l;
	}

	public void setItems(List<T> items) {
		this.items = items;
	}

	public abstract interface FilterFinishedListener<T>
	{
	  public abstract void onFilterFinished(ArrayList<T> results);
	}
}
