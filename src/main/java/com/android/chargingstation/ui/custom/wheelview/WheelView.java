package com.android.chargingstation.ui.custom.wheelview;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical wheel that shows a window of items from a {@link WheelViewAdapter} with the current
 * item in the middle, selected and in bold. Dragging up by n item heights moves n items forward,
 * dragging down moves back. Every change of the current item goes to the changing listeners.
 */
public class WheelView extends LinearLayout {

    /** Items shown when setVisibleItems was not called. */
    private static final int DEFAULT_VISIBLE_ITEMS = 5;

    /** Item height used when the wheel has no height of its own yet. */
    private static final int DEFAULT_ITEM_HEIGHT_DP = 40;

    private WheelViewAdapter viewAdapter;
    private int currentItem = 0;
    private int visibleItems = DEFAULT_VISIBLE_ITEMS;
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();

    private final int defaultItemHeight;
    private final int touchSlop;

    // Drag state. anchorY is the y from which whole item heights are counted.
    private float downY;
    private float anchorY;
    private boolean dragging;

    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            onDataChanged();
        }

        @Override
        public void onInvalidated() {
            onDataChanged();
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        defaultItemHeight = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                DEFAULT_ITEM_HEIGHT_DP, getResources().getDisplayMetrics()));
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Replaces the adapter, moves back to item 0 without telling the listeners and redraws.
     */
    public void setViewAdapter(WheelViewAdapter adapter) {
        if (viewAdapter != null) {
            viewAdapter.unregisterDataSetObserver(dataObserver);
        }
        viewAdapter = adapter;
        if (viewAdapter != null) {
            viewAdapter.registerDataSetObserver(dataObserver);
        }
        currentItem = 0;
        rebuildItems();
    }

    /**
     * Sets how many rows the wheel shows. The current item sits in row count / 2.
     */
    public void setVisibleItems(int count) {
        visibleItems = Math.max(1, count);
        rebuildItems();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Moves to the index, clamped to the items. A real change redraws the wheel and is reported
     * to every changing listener.
     */
    public void setCurrentItem(int index) {
        int count = viewAdapter == null ? 0 : viewAdapter.getItemsCount();
        if (count == 0) {
            return;
        }
        index = Math.max(0, Math.min(index, count - 1));
        if (index == currentItem) {
            return;
        }
        int old = currentItem;
        currentItem = index;
        rebuildItems();
        // A copy, so a listener may add or remove listeners.
        for (OnWheelChangedListener listener : new ArrayList<>(changingListeners)) {
            listener.onChanged(this, old, currentItem);
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    private void onDataChanged() {
        int count = viewAdapter == null ? 0 : viewAdapter.getItemsCount();
        currentItem = Math.max(0, Math.min(currentItem, count - 1));
        rebuildItems();
    }

    /**
     * Fills the rows with the items around the current one, padding with empty items past the
     * ends. The old children are given back to the adapter as convertViews for the same rows.
     */
    private void rebuildItems() {
        View[] oldViews = new View[getChildCount()];
        for (int i = 0; i < oldViews.length; i++) {
            oldViews[i] = getChildAt(i);
        }
        removeAllViews();
        if (viewAdapter == null) {
            return;
        }
        int count = viewAdapter.getItemsCount();
        int middle = visibleItems / 2;
        for (int row = 0; row < visibleItems; row++) {
            int index = currentItem - middle + row;
            View convertView = row < oldViews.length ? oldViews[row] : null;
            View view;
            if (index >= 0 && index < count) {
                view = viewAdapter.getItem(index, convertView, this);
            } else {
                view = viewAdapter.getEmptyItem(convertView, this);
            }
            if (view == null) {
                view = new View(getContext());
            }
            boolean current = count > 0 && index == currentItem;
            view.setSelected(current);
            if (view instanceof TextView) {
                ((TextView) view).setTypeface(current ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            }
            // Every row gets the same share of the wheel height.
            addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Without an exact height the wheel asks for visibleItems rows of the default height.
        int mode = MeasureSpec.getMode(heightMeasureSpec);
        if (mode != MeasureSpec.EXACTLY) {
            int height = defaultItemHeight * visibleItems + getPaddingTop() + getPaddingBottom();
            if (mode == MeasureSpec.AT_MOST) {
                height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
            }
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * The laid out row height, or the default height in px when the wheel was never laid out.
     */
    private int getItemHeight() {
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (height > 0) {
            return Math.max(1, height / visibleItems);
        }
        return defaultItemHeight;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Item views that take the down event still let a vertical drag reach the wheel.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startTouch(event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(event.getY() - downY) > touchSlop) {
                    startDrag();
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startTouch(y);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(y - downY) > touchSlop) {
                    startDrag();
                }
                if (dragging) {
                    dragTo(y);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!dragging && Math.abs(y - downY) > touchSlop) {
                    startDrag();
                }
                if (dragging) {
                    dragTo(y);
                } else {
                    performClick();
                }
                dragging = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                return true;
            default:
                return true;
        }
    }

    private void startTouch(float y) {
        downY = y;
        anchorY = y;
        dragging = false;
    }

    private void startDrag() {
        dragging = true;
        anchorY = downY;
        ViewParent parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(true);
        }
    }

    /**
     * Moves by the whole item heights between the anchor and y, rounded, so the item nearest to
     * the finger becomes current. Moving up goes forward.
     */
    private void dragTo(float y) {
        int itemHeight = getItemHeight();
        int steps = Math.round((anchorY - y) / itemHeight);
        if (steps != 0) {
            anchorY -= steps * itemHeight;
            setCurrentItem(currentItem + steps);
        }
    }
}
