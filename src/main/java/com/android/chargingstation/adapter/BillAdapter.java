/*
 * Turns one flat list of BillBean into a two-kind list for a swipe-menu ListView. getItemViewType
 * reads each bean's item type, and that one value decides three things: which layout a row
 * inflates and recycles, whether the row may swipe, and whether it stays pinned as a header. Bill
 * rows show an icon and a type name chosen from the bill type, the creation time as month-day
 * hour:minute, and the amount with a sign.
 */
package com.android.chargingstation.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.chargingstation.R;
import com.android.chargingstation.application.AppHelper;
import com.android.chargingstation.bean.BillBean;
import com.android.chargingstation.ui.custom.SwipeMenuListView.BaseSwipListAdapter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Month header rows and bill rows of BillFragment's list. Only bill rows swipe to their menu.
 */
public class BillAdapter extends BaseSwipListAdapter {

    private List<BillBean> items;

    /**
     * Shared by every bill row and used only from getView on the UI thread; it has no year, so
     * bills from different years look alike.
     */
    private SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm");

    public BillAdapter(List<BillBean> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public BillBean getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow list order rather than the bill.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // ListView requires every value from getItemViewType to lie in 0..1, so getItemType must
        // return only those two codes.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getItemType();
    }

    @Override
    public boolean getSwipEnableByPosition(int position) {
        return getItemViewType(position) == BillBean.ITEM;
    }

    @Override
    public boolean isItemViewTypePinned(int viewType) {
        return viewType == BillBean.SECTION;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BillBean bill = items.get(position);
        if (bill.getItemType() == BillBean.SECTION) {
            // ListView recycles a view only into a row of the same view type, so a reused
            // convertView here is a section view. The cast below needs the section layout's root
            // to be a TextView.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bill_section, parent, false);
            }
            ((TextView) convertView).setText(bill.getSectionName());
            return convertView;
        }
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bill, parent, false);
        }
        ImageView icon = convertView.findViewById(R.id.bill_icon);
        TextView typeTv = convertView.findViewById(R.id.type_tv);
        TextView timeTv = convertView.findViewById(R.id.time_tv);
        TextView moneyTv = convertView.findViewById(R.id.money_tv);
        boolean charge = bill.getType() == BillBean.Type.charge;
        icon.setImageResource(charge ? R.drawable.bill_list_con_cd : R.drawable.bill_list_con_icon);
        // The type code is an index into the same names array that BillActivity uses for its page
        // titles, so the codes and the array order must match.
        typeTv.setText(BillBean.Type.names[bill.getType()]);
        timeTv.setText(format.format(new Date(bill.getCreateTime())));
        // A charge is shown with "-" and any other type with "+"; the amount itself is formatted
        // by AppHelper.
        AppHelper.setUserBalanceFormat(charge ? "-" : "+", bill.getAmount(), moneyTv);
        return convertView;
    }
}
