/*
 * Builds a holder by inflating a new view for a parent. Being Parcelable lets implementations
 * travel in bundles and intents.
 */
package com.dallarel.display.viewholder;

import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.ViewGroup;

public interface IInflater<T extends IViewHolder> extends Parcelable{
    public T generate(LayoutInflater inflater, ViewGroup parent);
    Class<T> getHolderClass();
}
