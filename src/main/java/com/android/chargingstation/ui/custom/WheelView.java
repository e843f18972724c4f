package com.android.chargingstation.ui.custom;

import android.content.Context;
import android.util.AttributeSet;

import com.android.chargingstation.ui.custom.wheelview.ArrayWheelAdapter;

import java.util.ArrayList;

/**
 * Wheel of plain strings for the time and power pickers. setData fills it, and getSelected and
 * getSelectedText read the current choice.
 */
public class WheelView extends com.android.chargingstation.ui.custom.wheelview.WheelView {

    private String[] items = new String[0];

    public WheelView(Context context) {
        super(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Shows the strings and moves to the first one. Later changes to the list are not seen.
     */
    public void setData(ArrayList<String> data) {
        items = data == null ? new String[0] : data.toArray(new String[data.size()]);
        setViewAdapter(new ArrayWheelAdapter<String>(getContext(), items));
    }

    /**
     * The index of the current string.
     */
    public int getSelected() {
        return getCurrentItem();
    }

    /**
     * The current string, or null when there is no data.
     */
    public String getSelectedText() {
        int index = getCurrentItem();
        return index < items.length ? items[index] : null;
    }
}
