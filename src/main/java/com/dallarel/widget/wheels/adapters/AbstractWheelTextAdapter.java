package com.dallarel.widget.wheels.adapters;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel adapter whose items are texts: a subclass gives the count and each item's text, and may
 * restyle each TextView in configureTextView.
 */
public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {
    public static final int DEFAULT_TEXT_SIZE = 18;

    protected final Context context;
    private final List<DataSetObserver> observers = new ArrayList<DataSetObserver>();
    private int textSize = DEFAULT_TEXT_SIZE;

    protected AbstractWheelTextAdapter(Context context) {
        this.context = context;
    }

    protected abstract CharSequence getItemText(int index);

    public int getTextSize() {
        return textSize;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    /** Styles the item's TextView; called each time the item is shown. */
    protected void configureTextView(TextView view, int position) {
        view.setGravity(Gravity.CENTER);
        view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
        view.setLines(1);
    }

    @Override
    public View getItem(int index, View cell, ViewGroup parent) {
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        TextView view = cell instanceof TextView ? (TextView) cell : new TextView(context);
        view.setText(getItemText(index));
        configureTextView(view, index);
        return view;
    }

    @Override
    public View getEmptyItem(View cell, ViewGroup parent) {
        return cell != null ? cell : new TextView(context);
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        observers.add(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        observers.remove(observer);
    }

    /** Tells the wheels that show this adapter that its items changed. */
    protected void notifyDataChangedEvent() {
        for (DataSetObserver observer : new ArrayList<DataSetObserver>(observers)) {
            observer.onChanged();
        }
    }
}
