/*
 * Adapter base: every row allows swiping unless overridden; subclasses report pinned item view
 * types.
 */
package com.android.chargingstation.ui.custom.SwipeMenuListView;

import android.widget.BaseAdapter;

public abstract class BaseSwipListAdapter extends BaseAdapter {

    public boolean getSwipEnableByPosition(int position){
        return true;
    }

    public abstract boolean isItemViewTypePinned(int position);

}
