package com.android.chargingstation.ui.custom.SwipeMenuListView;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * One row of a {@link SwipeMenuListView}: the adapter's row view drawn over the row's menu. The
 * menu sits at the right edge and stays hidden until the row view is shifted left.
 */
class SwipeMenuLayout extends FrameLayout {

    private final SwipeMenuListView listView;
    private final LinearLayout menuView;
    private View contentView;
    private SwipeMenu menu;
    private SwipeMenuCreator creator;
    private int position = -1;
    // 0 when closed, minus the menu width when fully open.
    private int offset;

    SwipeMenuLayout(Context context, SwipeMenuListView listView) {
        super(context);
        this.listView = listView;
        menuView = new LinearLayout(context);
        menuView.setOrientation(LinearLayout.HORIZONTAL);
        menuView.setVisibility(GONE);
        addView(menuView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT,
                Gravity.END));
    }

    View getContentView() {
        return contentView;
    }

    /**
     * Puts the adapter's row view in place, keeping its height and the current offset.
     */
    void setContentView(View view) {
        if (view == contentView) {
            return;
        }
        if (contentView != null) {
            contentView.setTranslationX(0);
            removeView(contentView);
        }
        contentView = view;
        ViewGroup.LayoutParams params = view.getLayoutParams();
        int height = params != null && params.height >= 0 ? params.height : LayoutParams.WRAP_CONTENT;
        // Added after the menu, so it is drawn above it.
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, height));
        view.setTranslationX(offset);
    }

    SwipeMenu getMenu() {
        return menu;
    }

    /**
     * The creator that filled the current menu, so the list can tell when the menu is stale.
     */
    SwipeMenuCreator getCreator() {
        return creator;
    }

    /**
     * Builds one TextView per menu item and closes the row.
     */
    void setMenu(SwipeMenu menu, SwipeMenuCreator creator) {
        this.menu = menu;
        this.creator = creator;
        menuView.removeAllViews();
        List<SwipeMenuItem> items = menu.getMenuItems();
        for (int i = 0; i < items.size(); i++) {
            SwipeMenuItem item = items.get(i);
            int width = item.getWidth() > 0 ? item.getWidth() : LinearLayout.LayoutParams.WRAP_CONTENT;
            menuView.addView(createItemView(item, i),
                    new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.MATCH_PARENT));
        }
        close();
    }

    private TextView createItemView(SwipeMenuItem item, final int index) {
        TextView view = new TextView(getContext());
        view.setGravity(Gravity.CENTER);
        view.setBackground(item.getBackground());
        view.setText(item.getTitle());
        if (item.getTitleSize() > 0) {
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
        }
        view.setTextColor(item.getTitleColor());
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listView.onMenuItemClick(SwipeMenuLayout.this, index);
            }
        });
        // Not focusable, so the ListView keeps passing taps on the row to its item click listener.
        view.setFocusable(false);
        return view;
    }

    int getPosition() {
        return position;
    }

    void setPosition(int position) {
        this.position = position;
    }

    boolean hasMenuItems() {
        return menuView.getChildCount() > 0;
    }

    /**
     * The sum of the item widths. Items without a width are measured, so this works before the
     * row was ever laid out.
     */
    int getMenuWidth() {
        int total = 0;
        for (int i = 0; i < menuView.getChildCount(); i++) {
            View child = menuView.getChildAt(i);
            int width = child.getLayoutParams().width;
            if (width < 0) {
                int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
                child.measure(unspecified, unspecified);
                width = child.getMeasuredWidth();
            }
            total += width;
        }
        return total;
    }

    int getOffset() {
        return offset;
    }

    /**
     * Shifts the row view left by -offset px, clamped between closed and fully open. The menu is
     * visible whenever part of it is uncovered.
     */
    void setOffset(int offset) {
        this.offset = Math.max(-getMenuWidth(), Math.min(0, offset));
        if (contentView != null) {
            contentView.setTranslationX(this.offset);
        }
        menuView.setVisibility(this.offset < 0 ? VISIBLE : GONE);
    }

    void open() {
        setOffset(-getMenuWidth());
    }

    void close() {
        setOffset(0);
    }

    boolean isOpen() {
        return offset < 0;
    }
}
