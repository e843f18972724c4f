/*
 * Connects MapActivity's view fields to views looked up in its layout and sends taps on the search
 * and back buttons to the activity's onClick. bind creates an InnerUnbinder, and its constructor
 * does every lookup and sets both click listeners at once. unbind undoes that work: it nulls the
 * activity's fields and detaches the two listeners. Between those calls the unbinder holds the
 * activity and the two clickable views, so unbind can run only once.
 */
package com.android.chargingstation.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.android.chargingstation.R;
import com.baidu.mapapi.map.MapView;

public class MapActivity$$ViewBinder<T extends MapActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  /**
   * Holds the bindings for one activity; target stays non-null from construction until unbind, and
   * the already-cleared check tests exactly that.
   */
  protected static class InnerUnbinder<T extends MapActivity> implements Unbinder {
    protected T target;

    /**
     * Kept only so unbind can remove the click listener set on this view; backBtnView serves the
     * same purpose for the back button.
     */
    private View searchBtnView;

    private View backBtnView;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // The lookup fails if the id is absent from the layout, and the description string names the
      // field and method in that failure.
      view = finder.findRequiredView(source, R.id.searchBtn, "field 'searchBtn' and method 'onClick'");
      target.searchBtn = finder.castView(view, R.id.searchBtn, "field 'searchBtn'");
      searchBtnView = view;
      // The debouncing listener folds rapid repeated taps into a single onClick call.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.backBtn, "field 'backBtn' and method 'onClick'");
      target.backBtn = finder.castView(view, R.id.backBtn, "field 'backBtn'");
      backBtnView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      // These views get no listener, so they are only looked up and cast to the declared type;
      // mask stays a plain View.
      target.topBar = finder.findRequiredViewAsType(source, R.id.topBar, "field 'topBar'", RelativeLayout.class);
      target.bmapView = finder.findRequiredViewAsType(source, R.id.bmapView, "field 'bmapView'", MapView.class);
      target.contentLayout = finder.findRequiredViewAsType(source, R.id.contentLayout, "field 'contentLayout'", RelativeLayout.class);
      target.swhStatus = finder.findRequiredViewAsType(source, R.id.swh_status, "field 'swhStatus'", Switch.class);
      target.rootlayout = finder.findRequiredViewAsType(source, R.id.rootLayout, "field 'rootlayout'", RelativeLayout.class);
      target.mask = finder.findRequiredView(source, R.id.mask, "field 'mask'");
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second call throws instead of silently clearing nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.searchBtn = null;
      target.backBtn = null;
      target.topBar = null;
      target.bmapView = null;
      target.contentLayout = null;
      target.swhStatus = null;
      target.rootlayout = null;
      target.mask = null;

      // Listeners are removed before the references are dropped, so the views stop calling back
      // into the released activity.
      searchBtnView.setOnClickListener(null);
      searchBtnView = null;
      backBtnView.setOnClickListener(null);
      backBtnView = null;

      this.target = null;
    }
  }
}
