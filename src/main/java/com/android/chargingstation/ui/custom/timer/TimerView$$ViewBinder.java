/*
 * Binds a TimerView's four child views by resource id and later clears them. bind hands the
 * lookups to InnerUnbinder, whose constructor fills timeTv, mouse, stateTip and numberTip from
 * source and keeps the target. unbind nulls those fields and the target, so bind must run before
 * unbind and each unbinder can unbind once.
 */
package com.android.chargingstation.ui.custom.timer;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.android.chargingstation.R;
import com.android.chargingstation.ui.custom.TimeTextView;

public class TimerView$$ViewBinder<T extends TimerView> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends TimerView> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Each lookup fails if the id is absent or the view has another type.
      target.timeTv = finder.findRequiredViewAsType(source, R.id.time_tv, "field 'timeTv'", TimeTextView.class);
      target.mouse = finder.findRequiredViewAsType(source, R.id.mouse, "field 'mouse'", ImageView.class);
      target.stateTip = finder.findRequiredViewAsType(source, R.id.state_tip, "field 'stateTip'", TextView.class);
      target.numberTip = finder.findRequiredViewAsType(source, R.id.number_tip, "field 'numberTip'", TextView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind finds target already null and throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.timeTv = null;
      target.mouse = null;
      target.stateTip = null;
      target.numberTip = null;

      this.target = null;
    }
  }
}
