/*
 * Binding helper for ChongDianMethedNavigation. bind returns an InnerUnbinder whose constructor
 * looks up each view by id in source and stores it in the target's package-private fields. It also
 * routes taps on the money, time and power icons to target.onClick. unbind reverses this by
 * nulling the fields and detaching the listeners, and it works only once per InnerUnbinder.
 */
package com.android.chargingstation.ui.custom;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.android.chargingstation.R;

public class ChongDianMethedNavigation$$ViewBinder<T extends com.android.chargingstation.ui.custom.ChongDianMethedNavigation> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends com.android.chargingstation.ui.custom.ChongDianMethedNavigation> implements Unbinder {
    protected T target;

    /**
     * Icon views kept here only so unbind can detach their click listeners later.
     */
    private View moneyIconView;

    private View timeIconView;

    private View powerIconView;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // findRequiredView fails with the given description text when the id is missing, so the
      // inflated layout must contain every id used here.
      view = finder.findRequiredView(source, R.id.money_icon, "field 'moneyIcon' and method 'onClick'");
      target.moneyIcon = finder.castView(view, R.id.money_icon, "field 'moneyIcon'");
      moneyIconView = view;
      // DebouncingOnClickListener collapses rapid repeated taps into a single onClick call, so a
      // fast double tap does not open a picker twice.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      // findRequiredViewAsType looks up and casts in one step; it is used for views that need no
      // listener.
      target.moneyText = finder.findRequiredViewAsType(source, R.id.money_text, "field 'moneyText'", TextView.class);
      target.leftMoney = finder.findRequiredViewAsType(source, R.id.left_money, "field 'leftMoney'", LinearLayout.class);
      view = finder.findRequiredView(source, R.id.time_icon, "field 'timeIcon' and method 'onClick'");
      target.timeIcon = finder.castView(view, R.id.time_icon, "field 'timeIcon'");
      timeIconView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      target.timeText = finder.findRequiredViewAsType(source, R.id.time_text, "field 'timeText'", TextView.class);
      target.centerTime = finder.findRequiredViewAsType(source, R.id.center_time, "field 'centerTime'", LinearLayout.class);
      view = finder.findRequiredView(source, R.id.power_icon, "field 'powerIcon' and method 'onClick'");
      target.powerIcon = finder.castView(view, R.id.power_icon, "field 'powerIcon'");
      powerIconView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      target.powerText = finder.findRequiredViewAsType(source, R.id.power_text, "field 'powerText'", TextView.class);
      target.rightPower = finder.findRequiredViewAsType(source, R.id.right_power, "field 'rightPower'", LinearLayout.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A null target means unbind has already run, so a second call throws instead of silently
      // passing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.moneyIcon = null;
      target.moneyText = null;
      target.leftMoney = null;
      target.timeIcon = null;
      target.timeText = null;
      target.centerTime = null;
      target.powerIcon = null;
      target.powerText = null;
      target.rightPower = null;

      // Listeners are removed so the icons no longer reach this target through the anonymous
      // listener classes.
      moneyIconView.setOnClickListener(null);
      moneyIconView = null;
      timeIconView.setOnClickListener(null);
      timeIconView = null;
      powerIconView.setOnClickListener(null);
      powerIconView = null;

      // Clearing target last is what makes a later unbind call fail at the check above.
      this.target = null;
    }
  }
}
