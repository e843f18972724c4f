/*
 * Supplies a view pager with one BillFragment per title. The titles list alone sets the page count
 * and each tab label. The page position is passed to the fragment as "index".
 */
package com.android.chargingstation.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.android.chargingstation.ui.fragment.BillFragment;

import java.util.List;

public class BillPageAdapter extends FragmentPagerAdapter {
    private List<String> titles;


    public BillPageAdapter(List<String> titles, FragmentManager fm) {
        super(fm);
        this.titles = titles;
    }


    @Override
    public Fragment getItem(int position) {

        // FragmentPagerAdapter calls getItem only for positions not yet held by the
        // FragmentManager. Position 2 yields a fragment whose Bundle has index 2.
        Bundle bd = new Bundle();
        bd.putInt("index", position);

        return BillFragment.newInstance(bd);
    }

    @Override
    public CharSequence getPageTitle(int position) {

        return titles.get(position);
    }

    @Override
    public int getCount() {
        return titles.size();
    }
}
