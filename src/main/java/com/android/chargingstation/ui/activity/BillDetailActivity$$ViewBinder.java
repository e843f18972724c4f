/*
 * Binds BillDetailActivity's annotated view fields. bind looks up each view by id in the source,
 * casts it to the field's type and assigns it, and routes the back button's clicks to
 * target.onClick(). The returned Unbinder reverses this by nulling every field and removing the
 * click listener. Each lookup is required, so a layout that lacks one of these ids makes binding
 * fail, with the quoted field description in the error. unbind may run only once; a second call
 * throws IllegalStateException.
 */
package com.android.chargingstation.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.android.chargingstation.R;

public class BillDetailActivity$$ViewBinder<T extends com.android.chargingstation.ui.activity.BillDetailActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder(target, finder, source);
  }

  protected static class InnerUnbinder<T extends com.android.chargingstation.ui.activity.BillDetailActivity> implements Unbinder {
    protected T target;

    /**
     * Kept apart from target.backBtn so unbind can still clear the listener after that field has
     * been nulled.
     */
    private View backBtnView;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // backBtn is looked up untyped first because the same view is both cast into the field and
      // given the click listener.
      view = finder.findRequiredView(source, R.id.backBtn, "field 'backBtn' and method 'onClick'");
      target.backBtn = finder.castView(view, R.id.backBtn, "field 'backBtn'");
      backBtnView = view;
      // Debouncing drops repeat clicks that arrive in quick succession, so a quick double tap is
      // less likely to call onClick twice.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick();
        }
      });
      target.billIcon = finder.findRequiredViewAsType(source, R.id.bill_icon, "field 'billIcon'", ImageView.class);
      target.moneyTv = finder.findRequiredViewAsType(source, R.id.money_tv, "field 'moneyTv'", TextView.class);
      target.typeTv = finder.findRequiredViewAsType(source, R.id.type_tv, "field 'typeTv'", TextView.class);
      target.header = finder.findRequiredViewAsType(source, R.id.header, "field 'header'", LinearLayout.class);
      target.timeHint = finder.findRequiredViewAsType(source, R.id.timeHint, "field 'timeHint'", TextView.class);
      target.moneyHint = finder.findRequiredViewAsType(source, R.id.moneyHint, "field 'moneyHint'", TextView.class);
      target.payTypeHint = finder.findRequiredViewAsType(source, R.id.payTypeHint, "field 'payTypeHint'", TextView.class);
      target.createDateHint = finder.findRequiredViewAsType(source, R.id.createDateHint, "field 'createDateHint'", TextView.class);
      target.orderNoHint = finder.findRequiredViewAsType(source, R.id.orderNoHint, "field 'orderNoHint'", TextView.class);
      target.powerHint = finder.findRequiredViewAsType(source, R.id.powerHint, "field 'powerHint'", TextView.class);
      target.startTimeHint = finder.findRequiredViewAsType(source, R.id.startTimeHint, "field 'startTimeHint'", TextView.class);
      target.endTimeHint = finder.findRequiredViewAsType(source, R.id.endTimeHint, "field 'endTimeHint'", TextView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // Because target is cleared last, this check is what stops a second unbind.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.backBtn = null;
      target.billIcon = null;
      target.moneyTv = null;
      target.typeTv = null;
      target.header = null;
      target.timeHint = null;
      target.moneyHint = null;
      target.payTypeHint = null;
      target.createDateHint = null;
      target.orderNoHint = null;
      target.powerHint = null;
      target.startTimeHint = null;
      target.endTimeHint = null;

      backBtnView.setOnClickListener(null);
      backBtnView = null;

      this.target = null;
    }
  }
}
