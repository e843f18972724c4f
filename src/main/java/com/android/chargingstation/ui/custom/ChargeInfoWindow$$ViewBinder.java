/*
 * Wires the fourteen TextView fields of a ChargeInfoWindow to views found in a source object, and
 * later clears them. bind hands the work to an InnerUnbinder, whose constructor looks up each view
 * by resource id and assigns it straight to the matching field on the target. The returned
 * Unbinder's unbind nulls those same fields and then drops its own target reference, so it can
 * succeed only once.
 */
package com.android.chargingstation.ui.custom;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.android.chargingstation.R;

public class ChargeInfoWindow$$ViewBinder<T extends ChargeInfoWindow> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    // The InnerUnbinder is both the binder and the handle the caller keeps for later cleanup.
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends ChargeInfoWindow> implements Unbinder {
    /**
     * This field is non-null from construction until the first unbind, and unbind uses it to
     * detect a repeated call.
     */
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // findRequiredViewAsType fails at bind time if the id is absent from the source or the view
      // is not a TextView, and the quoted field name is used in that error.
      target.nameTv = finder.findRequiredViewAsType(source, R.id.name_tv, "field 'nameTv'", TextView.class);
      target.addressTv = finder.findRequiredViewAsType(source, R.id.address_tv, "field 'addressTv'", TextView.class);
      target.allPillCount = finder.findRequiredViewAsType(source, R.id.all_pill_count, "field 'allPillCount'", TextView.class);
      target.allAcPillCount = finder.findRequiredViewAsType(source, R.id.all_ac_pill_count, "field 'allAcPillCount'", TextView.class);
      target.allDcPillCount = finder.findRequiredViewAsType(source, R.id.all_dc_pill_count, "field 'allDcPillCount'", TextView.class);
      target.allChargingPillCount = finder.findRequiredViewAsType(source, R.id.all_charging_pill_count, "field 'allChargingPillCount'", TextView.class);
      target.allAcChargingPillCount = finder.findRequiredViewAsType(source, R.id.all_ac_charging_pill_count, "field 'allAcChargingPillCount'", TextView.class);
      target.allDcChargingPillCount = finder.findRequiredViewAsType(source, R.id.all_dc_charging_pill_count, "field 'allDcChargingPillCount'", TextView.class);
      target.allKongxianPillCount = finder.findRequiredViewAsType(source, R.id.all_kongxian_pill_count, "field 'allKongxianPillCount'", TextView.class);
      target.allKongxianAcPillCount = finder.findRequiredViewAsType(source, R.id.all_kongxian_ac_pill_count, "field 'allKongxianAcPillCount'", TextView.class);
      target.allKongxianDcPillCount = finder.findRequiredViewAsType(source, R.id.all_kongxian_dc_pill_count, "field 'allKongxianDcPillCount'", TextView.class);
      target.allOfflinePillCount = finder.findRequiredViewAsType(source, R.id.all_offline_pill_count, "field 'allOfflinePillCount'", TextView.class);
      target.allOfflineAcPillCount = finder.findRequiredViewAsType(source, R.id.all_offline_ac_pill_count, "field 'allOfflineAcPillCount'", TextView.class);
      target.allOfflineDcPillCount = finder.findRequiredViewAsType(source, R.id.all_offline_dc_pill_count, "field 'allOfflineDcPillCount'", TextView.class);
    }

    @Override public void unbind() {
      T target = this.target;
      // A second unbind call finds the target already null and throws rather than silently doing
      // nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.nameTv = null;
      target.addressTv = null;
      target.allPillCount = null;
      target.allAcPillCount = null;
      target.allDcPillCount = null;
      target.allChargingPillCount = null;
      target.allAcChargingPillCount = null;
      target.allDcChargingPillCount = null;
      target.allKongxianPillCount = null;
      target.allKongxianAcPillCount = null;
      target.allKongxianDcPillCount = null;
      target.allOfflinePillCount = null;
      target.allOfflineAcPillCount = null;
      target.allOfflineDcPillCount = null;

      // Dropping the reference releases the window and marks these bindings as cleared.
      this.target = null;
    }
  }
}
