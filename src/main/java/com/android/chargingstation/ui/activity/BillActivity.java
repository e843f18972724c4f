/*
 * Shows the member's bills in a ViewPager. The page adapter gets the list of type names and the
 * fragment manager, and it builds one page per name. The back button closes the screen through
 * ActivityManager.
 */
package com.android.chargingstation.ui.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.android.chargingstation.R;
import com.android.chargingstation.adapter.BillPageAdapter;
import com.android.chargingstation.application.ActivityManager;
import com.android.chargingstation.bean.BillBean;

import java.util.Arrays;

/**
 * The member's bills, one page per bill type (all, charge, top-up), with the page titles shown.
 */
public class BillActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bill);
        ViewPager viewPager = findViewById(R.id.viewPager);
        // The page count and the titles both come from BillBean.Type.names, so adding a name there
        // adds a page here.
        viewPager.setAdapter(new BillPageAdapter(Arrays.asList(BillBean.Type.names), getSupportFragmentManager()));
        findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityManager.finish(BillActivity.this);
            }
        });
    }
}
