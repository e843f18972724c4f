package com.android.chargingstation.ui.custom.SwipeMenuListView;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.WrapperListAdapter;

/**
 * ListView whose rows open a menu of buttons on their right when swiped to the left. A swipe to
 * the right closes it, and only one row is open at a time. Taps without a horizontal drag are
 * left to the ListView, so the item click listener keeps working. Positions given to the
 * listeners are positions in the adapter passed to {@link #setAdapter}.
 */
public class SwipeMenuListView extends ListView {

    /**
     * Told when a swipe on a row starts and when the finger lifts.
     */
    public interface OnSwipeListener {
        void onSwipeStart(int position);

        void onSwipeEnd(int position);
    }

    /**
     * Told when a menu button is clicked. The menu closes whatever this returns.
     */
    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    private static final int TOUCH_NONE = 0;
    private static final int TOUCH_SWIPE = 1;
    // The gesture is a scroll or a drag on a row that may not swipe, so it is left to the list.
    private static final int TOUCH_OTHER = 2;

    private final int touchSlop;
    private SwipeMenuCreator menuCreator;
    private OnSwipeListener onSwipeListener;
    private OnMenuItemClickListener onMenuItemClickListener;
    private ListAdapter userAdapter;
    private BaseSwipListAdapter swipAdapter;
    private int openPosition = -1;

    private float downX;
    private float downY;
    private int touchState = TOUCH_NONE;
    private SwipeMenuLayout touchRow;
    private int startOffset;

    // Positions may point at other rows after a data change, so the open menu is forgotten.
    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            openPosition = -1;
        }

        @Override
        public void onInvalidated() {
            openPosition = -1;
        }
    };

    public SwipeMenuListView(Context context) {
        this(context, null);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Wraps the adapter so every row carries a menu. Swiping is asked per position when the
     * adapter is a {@link BaseSwipListAdapter}, and allowed everywhere otherwise.
     */
    @Override
    public void setAdapter(ListAdapter adapter) {
        if (userAdapter != null) {
            userAdapter.unregisterDataSetObserver(dataObserver);
        }
        userAdapter = adapter;
        swipAdapter = adapter instanceof BaseSwipListAdapter ? (BaseSwipListAdapter) adapter : null;
        openPosition = -1;
        if (adapter != null) {
            adapter.registerDataSetObserver(dataObserver);
        }
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnSwipeListener(OnSwipeListener onSwipeListener) {
        this.onSwipeListener = onSwipeListener;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener onMenuItemClickListener) {
        this.onMenuItemClickListener = onMenuItemClickListener;
    }

    /**
     * Whether the menu of the row at this adapter position is open.
     */
    public boolean isMenuOpen(int position) {
        return position >= 0 && position == openPosition;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        float x = ev.getX();
        float y = ev.getY();
        if (action == MotionEvent.ACTION_DOWN) {
            downX = x;
            downY = y;
            touchState = TOUCH_NONE;
            touchRow = findRow(x, y);
        } else if (action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP) {
            if (touchState == TOUCH_NONE) {
                float dx = Math.abs(x - downX);
                float dy = Math.abs(y - downY);
                if (dx > touchSlop && dx > dy && canSwipe(touchRow)) {
                    startSwipe(ev);
                } else if (dx > touchSlop || dy > touchSlop) {
                    touchState = TOUCH_OTHER;
                }
            }
            if (touchState == TOUCH_SWIPE) {
                touchRow.setOffset(startOffset + (int) (x - downX));
                if (action == MotionEvent.ACTION_UP) {
                    finishSwipe(x < downX);
                }
                return true;
            }
        } else if (action == MotionEvent.ACTION_CANCEL && touchState == TOUCH_SWIPE) {
            // The gesture was taken away, so the row goes back to where it started.
            finishSwipe(startOffset < 0);
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    private SwipeMenuLayout findRow(float x, float y) {
        int position = pointToPosition((int) x, (int) y);
        if (position == INVALID_POSITION) {
            return null;
        }
        View child = getChildAt(position - getFirstVisiblePosition());
        return child instanceof SwipeMenuLayout ? (SwipeMenuLayout) child : null;
    }

    private boolean canSwipe(SwipeMenuLayout row) {
        if (row == null || !row.hasMenuItems()) {
            return false;
        }
        return swipAdapter == null || swipAdapter.getSwipEnableByPosition(row.getPosition());
    }

    private void startSwipe(MotionEvent ev) {
        touchState = TOUCH_SWIPE;
        startOffset = touchRow.getOffset();
        closeOtherRows(touchRow);
        ViewParent parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(true);
        }
        // The list and the row's views stop treating this gesture as a press, tap or scroll.
        MotionEvent cancel = MotionEvent.obtain(ev);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        super.dispatchTouchEvent(cancel);
        cancel.recycle();
        if (onSwipeListener != null) {
            onSwipeListener.onSwipeStart(touchRow.getPosition());
        }
    }

    private void finishSwipe(boolean open) {
        SwipeMenuLayout row = touchRow;
        touchState = TOUCH_NONE;
        if (open) {
            row.open();
            openPosition = row.getPosition();
        } else {
            row.close();
            if (openPosition == row.getPosition()) {
                openPosition = -1;
            }
        }
        if (onSwipeListener != null) {
            onSwipeListener.onSwipeEnd(row.getPosition());
        }
    }

    private void closeOtherRows(SwipeMenuLayout keep) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != keep && child instanceof SwipeMenuLayout) {
                ((SwipeMenuLayout) child).close();
            }
        }
        if (openPosition != keep.getPosition()) {
            openPosition = -1;
        }
    }

    /**
     * Called by a row when one of its menu buttons is clicked.
     */
    void onMenuItemClick(SwipeMenuLayout row, int index) {
        int position = row.getPosition();
        if (onMenuItemClickListener != null) {
            onMenuItemClickListener.onMenuItemClick(position, row.getMenu(), index);
        }
        row.close();
        if (openPosition == position) {
            openPosition = -1;
        }
    }

    private SwipeMenu createMenu() {
        SwipeMenu menu = new SwipeMenu(getContext());
        if (menuCreator != null) {
            menuCreator.create(menu);
        }
        return menu;
    }

    /**
     * Hands everything to the wrapped adapter, except that each row view is put inside a
     * SwipeMenuLayout. Observers go to the wrapped adapter, so its notifyDataSetChanged refreshes
     * the list.
     */
    private class MenuAdapter implements WrapperListAdapter {

        private final ListAdapter adapter;

        MenuAdapter(ListAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return adapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SwipeMenuLayout row;
            View contentConvertView = null;
            if (convertView instanceof SwipeMenuLayout) {
                row = (SwipeMenuLayout) convertView;
                contentConvertView = row.getContentView();
            } else {
                row = new SwipeMenuLayout(getContext(), SwipeMenuListView.this);
            }
            row.setContentView(adapter.getView(position, contentConvertView, parent));
            if (row.getMenu() == null || row.getCreator() != menuCreator) {
                row.setMenu(createMenu(), menuCreator);
            }
            row.setPosition(position);
            if (position == openPosition && canSwipe(row)) {
                row.open();
            } else {
                row.close();
            }
            return row;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return adapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return adapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            adapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            adapter.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return adapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return adapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            return adapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return adapter.isEmpty();
        }
    }
}
