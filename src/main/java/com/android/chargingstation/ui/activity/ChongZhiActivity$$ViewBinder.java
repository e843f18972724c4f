/*
 * Connects ChongZhiActivity's views and click handling to its layout, and later releases them.
 * bind hands the target activity to InnerUnbinder. The InnerUnbinder constructor looks up each
 * view by id, stores it in the matching activity field, and routes the back and submit buttons to
 * target.onClick. unbind reverses this. It nulls the fields and detaches the two click listeners,
 * so it can run only once per bind.
 */
package com.android.chargingstation.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.android.chargingstation.R;
import com.android.chargingstation.ui.custom.MyRadioGroup;

public class ChongZhiActivity$$ViewBinder<T extends ChongZhiActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends ChongZhiActivity> implements Unbinder {
    protected T target;

    /**
     * Kept apart from target.backBtn so unbind can still reach the view after the activity field
     * has been nulled.
     */
    private View backBtnView;

    private View submitBtnView;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // The description string ends up in the error raised when the layout has no view with this
      // id, so the field is never left null.
      view = finder.findRequiredView(source, R.id.backBtn, "field 'backBtn' and method 'onClick'");
      target.backBtn = finder.castView(view, R.id.backBtn, "field 'backBtn'");
      backBtnView = view;
      // Debouncing drops a rapid second tap, so one quick double tap does not run onClick twice.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      target.moneyTv = finder.findRequiredViewAsType(source, R.id.money_tv, "field 'moneyTv'", TextView.class);
      target.header = finder.findRequiredViewAsType(source, R.id.header, "field 'header'", RelativeLayout.class);
      target.radioGroup = finder.findRequiredViewAsType(source, R.id.radioGroup, "field 'radioGroup'", MyRadioGroup.class);
      target.moneyEt = finder.findRequiredViewAsType(source, R.id.money_et, "field 'moneyEt'", EditText.class);
      view = finder.findRequiredView(source, R.id.submit_btn, "field 'submitBtn' and method 'onClick'");
      target.submitBtn = finder.castView(view, R.id.submit_btn, "field 'submitBtn'");
      submitBtnView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      target.payRadioGroup = finder.findRequiredViewAsType(source, R.id.payRadioGroup, "field 'payRadioGroup'", MyRadioGroup.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // this.target is nulled at the end of unbind, so a second call lands here.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.backBtn = null;
      target.moneyTv = null;
      target.header = null;
      target.radioGroup = null;
      target.moneyEt = null;
      target.submitBtn = null;
      target.payRadioGroup = null;

      // Clearing the listeners drops the anonymous classes, which capture target, so the views no
      // longer hold the activity.
      backBtnView.setOnClickListener(null);
      backBtnView = null;
      submitBtnView.setOnClickListener(null);
      submitBtnView = null;

      this.target = null;
    }
  }
}
