/*
 * Tracks chosen items with an optional limit. A HashSet answers membership, and a list keeps the
 * order of choice. Both are updated together in setSelection and clear. The listener hears count
 * changes and attempts to add past the limit.
 */
package com.dallarel.app.data;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;

public class Selector<T> {
	
	/*
	 * 如果有需要，可以通过特定的构造函数修改，输出是否超出边界
	 */
	private int mSelectionMax;
	
	public static interface OnSelectionChangeListener {
		void onSelectionChanged(Selector<?> selector, int count);
		
		void onSelectionFull(Selector<?> selector, int count);
	}
	
	private HashSet<T> mSelectionSet = new HashSet<T>();
	private ArrayList<T> selectionInOrderList = new ArrayList<T>(); //按选择顺序排列
	private OnSelectionChangeListener mOnSelectionCountChangeL;
	
	
	/**
	 * A limit of 0 or less is stored as 0, which means no limit.
	 */
	public Selector(int max) {
		this.mSelectionMax = max <= 0? 0: max;
	}
	
	public Selector() {
		
		this(0);
	}
	
	public void clear() {
		if (!mSelectionSet.isEmpty()) {
			mSelectionSet.clear();
			selectionInOrderList.clear();
			notifySelectionChanged();
		}
	}
	
	public boolean add(T data) {
		return setSelection(data, true);
	}
	
	public boolean remove(T data) {
		return setSelection(data, false);
	}
	
	public ArrayList<T> getSelectionInOrderList() {
		return selectionInOrderList;
	}
	
	public boolean isSelected(T data) {
		return mSelectionSet.contains(data);
	}
	
	/**
	 * Setting a different listener, null included, reports the current count at once, so a new
	 * listener starts in step.
	 */
	public void setOnSelectionChangeListener(OnSelectionChangeListener l) {
		OnSelectionChangeListener previous = this.mOnSelectionCountChangeL;
		this.mOnSelectionCountChangeL = l; //可能为null
		
		if (previous != mOnSelectionCountChangeL) {
			notifySelectionChanged();
		}
	}
	
	private void notifySelectionChanged() {
		if (mOnSelectionCountChangeL != null) {
			mOnSelectionCountChangeL.onSelectionChanged(this, mSelectionSet.size());
		}
	}
	
	private void notifySelectionFull() {
		if (mOnSelectionCountChangeL != null) {
			mOnSelectionCountChangeL.onSelectionFull(this, this.mSelectionMax);
		}
	}
	
	/**
	 * Returns the live set, so changes made through it bypass the ordered list and the listener.
	 */
	public Collection<T> getSelectedData() {
		return mSelectionSet;
	}
	
	public int getSelectionCount() {
		return mSelectionSet.size();
	}
	
	public boolean isFull() {
		return mSelectionMax > 0 && mSelectionSet.size() >= mSelectionMax;
	}
	
	/**
	 * When full, any add, even of an item already chosen, fires onSelectionFull with the limit and
	 * returns false. For example, with limit 2 after adding a and b, adding c returns false. A
	 * repeated add returns false with no notification. A removal always notifies and returns true,
	 * even when the item was absent.
	 */
	public boolean setSelection(T data, boolean isSelected) {
		if (mSelectionMax > 0 && isSelected && mSelectionSet.size() >= mSelectionMax) {
			notifySelectionFull();
			return false;
		} else if (isSelected) {
			if (!selectionInOrderList.contains(data)) {
				selectionInOrderList.add(data);
				mSelectionSet.add(data);
				notifySelectionChanged();
			} else {
				return false;
			}
		} else {
			selectionInOrderList.remove(data);
			mSelectionSet.remove(data);
			notifySelectionChanged();
		}
		
		return true;
	}
}
