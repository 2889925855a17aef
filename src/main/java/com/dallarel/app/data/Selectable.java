/*
 * Wraps a value with a selectable flag and a selected flag, and notifies a listener when the
 * selected state actually changes. selectableList wraps every element of a collection as
 * selectable and unselected, and returns null for a null collection.
 */
package com.dallarel.app.data;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class Selectable<T> {
	public static <U> List<Selectable<U>> selectableList(Collection<U> data) {
		if (data == null) {
			return null;
		}
		List<Selectable<U>> r = new ArrayList<Selectable<U>>();
		for(U u: data) {
			r.add(new Selectable<U>(u));
		}
		return r;
	}
	
	public static interface OnSelectedChangeListener<T> {
		void onSelectedChanged(Selectable<? extends T> data, boolean isSelected);
	}
	
	private T data;
	
	private boolean isSelectable;
	private boolean isSelected;
	public OnSelectedChangeListener<? super T> onSelectedChangeListener;
	
	public Selectable(T data) {
		this(data, true);
	}
	
	public Selectable(T data, boolean isSelectable) {
		this.data = data;
		this.isSelectable = isSelectable;
		this.isSelected = false;
	}
	
	public T getData() {
		return data;
	}
	
	public void setSelectable(boolean isSelectable) {
		this.isSelectable = isSelectable;
	}
	
	public boolean isSelectable() {
		return isSelectable;
	}
	
	public void setOnSelectedChangeListener(OnSelectedChangeListener<? super T> listener) {
		this.onSelectedChangeListener = listener;
	}
	
	public boolean isSelected() {
		return isSelected;
	}
	
	public void setSelected(boolean isSelected) {
		setSelected(isSelected, onSelectedChangeListener);
	}
	
	/**
	 * Nothing happens when the item is not selectable or the state is already the requested one,
	 * so the listener fires only on a real change. The passed listener is used instead of the
	 * stored one, and it may be null.
	 */
	public void setSelected(boolean isSelected, OnSelectedChangeListener<? super T> listener) {
		if (isSelectable() && this.isSelected != isSelected) {
			this.isSelected = isSelected;
			if (listener != null) {
				listener.onSelectedChanged(this, isSelected);
			}
		}
	}
}
