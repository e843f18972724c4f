/*
 * Supplies the wheel's rows from a fixed array. getItemsCount bounds the indexes the wheel asks
 * for. getItem and getEmptyItem both go through obtainTextView, which reuses a TextView
 * convertView or builds a styled one. The darker text comes from the view's selected state, which
 * the wheel sets on its current row, so the adapter keeps no selection of its own.
 */
package com.android.chargingstation.ui.custom.wheelview;

import android.content.Context;
import android.content.res.ColorStateList;
import android.database.DataSetObserver;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Wheel adapter over an array. Each item is a centered TextView showing the element's toString(),
 * darker when the wheel marks it as selected.
 */
public class ArrayWheelAdapter<T> implements WheelViewAdapter {

    private static final int TEXT_SIZE_SP = 16;
    private static final int PADDING_DP = 8;
    private static final int TEXT_COLOR = 0xFF999999;
    private static final int SELECTED_TEXT_COLOR = 0xFF333333;

    private final Context context;
    private final T[] items;
    private final List<DataSetObserver> observers = new ArrayList<>();

    public ArrayWheelAdapter(Context context, T[] items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemsCount() {
        // A null array counts as empty, so the wheel fills every row with getEmptyItem.
        return items == null ? 0 : items.length;
    }

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        TextView view = obtainTextView(convertView);
        // The wheel only asks for indexes from 0 to count - 1. A null element shows as blank text.
        T item = items[index];
        view.setText(item == null ? "" : item.toString());
        return view;
    }

    @Override
    public View getEmptyItem(View convertView, ViewGroup parent) {
        // An empty TextView keeps one line of height, so it matches the real items.
        TextView view = obtainTextView(convertView);
        view.setText("");
        return view;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        observers.add(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        observers.remove(observer);
    }

    private TextView obtainTextView(View convertView) {
        // A reused TextView keeps the styling it got when it was built, so callers only set its
        // text.
        if (convertView instanceof TextView) {
            return (TextView) convertView;
        }
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE_SP);
        view.setSingleLine();
        view.setEllipsize(TextUtils.TruncateAt.END);
        // 8 dp converted to px for this screen and rounded; at density 2.0 that is 16 px on each
        // side.
        int padding = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, PADDING_DP,
                context.getResources().getDisplayMetrics()));
        view.setPadding(padding, padding, padding, padding);
        // States are matched in order: a selected view gets the darker color, and the empty state
        // set matches every other view.
        view.setTextColor(new ColorStateList(
                new int[][]{new int[]{android.R.attr.state_selected}, new int[0]},
                new int[]{SELECTED_TEXT_COLOR, TEXT_COLOR}));
        return view;
    }
}
