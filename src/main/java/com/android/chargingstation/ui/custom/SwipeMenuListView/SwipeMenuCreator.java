/*
 * Single-method contract; implementers add their items to the menu passed in.
 */
package com.android.chargingstation.ui.custom.SwipeMenuListView;

/**
 * 为列表项创建右划菜单，向传入的menu中添加菜单项。
 */
public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
