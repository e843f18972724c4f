/*
 * Shows a popup at the bottom of the screen that summarizes one charging station: its name with an
 * open or closed tag, its address, and AC and DC pillar counts overall, charging, idle and
 * offline. Every constructor chains to the three-argument one, which stores the context and calls
 * init. init inflates the layout, binds the TextView fields through ButterKnife and configures the
 * popup. show writes the bean's values into those bound fields and then displays the popup
 * anchored to the window that holds rootView.
 */
package com.android.chargingstation.ui.custom;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.chargingstation.R;
import com.android.chargingstation.bean.ChargePillarBean;

public class ChargeInfoWindow extends PopupWindow {


    /**
     * The context is kept in a field because init runs from the constructor and needs it for the
     * layout inflater.
     */
    private Context context;

    /**
     * The bound fields are package-private rather than private because the view binder assigns
     * them directly, and they stay null until init binds them.
     */
    @BindView(R.id.name_tv)
    TextView nameTv;
    @BindView(R.id.address_tv)
    TextView addressTv;

    /*
* 总计充电桩数量
* */
    //全部
    @BindView(R.id.all_pill_count)
    TextView allPillCount;
    @BindView(R.id.all_ac_pill_count)
    TextView allAcPillCount;
    @BindView(R.id.all_dc_pill_count)
    TextView allDcPillCount;
    //充电中
    @BindView(R.id.all_charging_pill_count)
    TextView allChargingPillCount;
    @BindView(R.id.all_ac_charging_pill_count)
    TextView allAcChargingPillCount;
    @BindView(R.id.all_dc_charging_pill_count)
    TextView allDcChargingPillCount;

    //空闲
    @BindView(R.id.all_kongxian_pill_count)
    TextView allKongxianPillCount;
    @BindView(R.id.all_kongxian_ac_pill_count)
    TextView allKongxianAcPillCount;
    @BindView(R.id.all_kongxian_dc_pill_count)
    TextView allKongxianDcPillCount;

    //离线
    @BindView(R.id.all_offline_pill_count)
    TextView allOfflinePillCount;
    @BindView(R.id.all_offline_ac_pill_count)
    TextView allOfflineAcPillCount;
    @BindView(R.id.all_offline_dc_pill_count)
    TextView allOfflineDcPillCount;


    public ChargeInfoWindow(Context context) {
        this(context, null);
    }

    public ChargeInfoWindow(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All constructors end here, and attrs and defStyleAttr are only passed on to PopupWindow.
     */
    public ChargeInfoWindow(Context context,
                             AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;

        // init runs during construction, so the popup is fully configured before any call to show.
        init();

    }

    public void init() {
        //加载布局
        View contentView = LayoutInflater.from(context).inflate(R.layout.popup_charge_info_layout, null);
        // Binding must happen before show reads the fields, and an id missing from the layout
        // fails here instead of in show.
        ButterKnife.bind(this, contentView);


        this.setFocusable(true);
        // The popup spans the full width, and its height follows the inflated content.
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        //这个是为了点击“返回Back”也能使其消失，并且并不会影响你的背景
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.update();
        // A background drawable is set because on older platform versions a PopupWindow only
        // dismisses on an outside touch or Back when it has one.
        ColorDrawable dw = new ColorDrawable(33000000);
        this.setBackgroundDrawable(dw);

        //设置弹出窗体动画效果
        this.setAnimationStyle(R.style.popup_anim);

        // The content view is attached after the window settings and the animation style have been
        // applied.
        this.setContentView(contentView);

    }


    /**
     * chargePillarBean must not be null because every getter below is called on it. rootView only
     * supplies the window to attach to, and BOTTOM gravity with zero offsets places the popup
     * flush at the bottom.
     */
    public void show(View rootView, ChargePillarBean chargePillarBean) {

        //充电桩名称和状态
        if (!TextUtils.isEmpty(chargePillarBean.getName())) {
            //0代表运营中
            String content = String.format("%s[%s]", chargePillarBean.getName(), chargePillarBean.getStatus() == 0 ? "运营中" : "已关闭");
            // --change the 【运营中】 color ！！！
            SpannableString spannableString = new SpannableString(content);
            if (chargePillarBean.getStatus() == 0) {
                // The span covers the last five characters, which are the bracketed
                // three-character status. For example, the name "A" gives "A[运营中]" with a length
                // of 6, so the span runs from 1 to 6. Both status labels are three characters
                // long, so the same offset works in either branch.
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#297210")),
                        content.length() - 5, content.length(), Spanned.SPAN_INTERMEDIATE);

            } else {
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#cccccc")),
                        content.length() - 5, content.length(), Spanned.SPAN_INTERMEDIATE);

            }
            nameTv.setText(spannableString);
        } else {
            // Clearing the text keeps a reused popup from showing the previous station's name.
            nameTv.setText("");
        }

        if (!TextUtils.isEmpty(chargePillarBean.getAddress())) {
            addressTv.setText(chargePillarBean.getAddress());
        } else {
            addressTv.setText("");
        }


        //全部
        allPillCount.setText(String.format("全部 : %d", chargePillarBean.getTotalPillarSize()));
        // Unlike the status rows below, the overall total comes from getTotalPillarSize and is not
        // a sum of the AC and DC sizes.
        allAcPillCount.setText(String.format("交流 : %d", chargePillarBean.getAcPillarSize()));
        allDcPillCount.setText(String.format("直流 : %d", chargePillarBean.getDcPillarSize()));

        //充电中
        int acPillarWorking = chargePillarBean.getAcPillarWorking();
        int dcPillarWorking = chargePillarBean.getDcPillarWorking();
        // The charging total is the sum of the two working counts, so 3 AC and 2 DC pillars show
        // "充电 : 5".
        allChargingPillCount.setText(String.format("充电 : %d", acPillarWorking + dcPillarWorking));
        allAcChargingPillCount.setText(String.format("交流 : %d", acPillarWorking));
        allDcChargingPillCount.setText(String.format("直流 : %d", dcPillarWorking));

        //空闲
        int acPillarIdle = chargePillarBean.getAcPillarIdle();
        int dcPillarIdle = chargePillarBean.getDcPillarIdle();
        // Idle follows the same pattern, with its total built from the AC and DC idle counts.
        allKongxianPillCount.setText(String.format("空闲 : %d", acPillarIdle + dcPillarIdle));
        allKongxianAcPillCount.setText(String.format("交流 : %d", acPillarIdle));
        allKongxianDcPillCount.setText(String.format("直流 : %d", dcPillarIdle));

        //离线
        int acPillarFault = chargePillarBean.getAcPillarFault();
        int dcPillarFault = chargePillarBean.getDcPillarFault();
        // The offline row is filled from the fault getters, and its total is their sum.
        allOfflinePillCount.setText(String.format("离线 : %d", acPillarFault + dcPillarFault));
        allOfflineAcPillCount.setText(String.format("交流 : %d", acPillarFault));
        allOfflineDcPillCount.setText(String.format("直流 : %d", dcPillarFault));


        //在底部显示
        this.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);


    }

}
