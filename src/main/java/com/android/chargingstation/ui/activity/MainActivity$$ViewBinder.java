/*
 * Binds the views of MainActivity's layout to its fields. Five of them (avatar, map, qrCodeImage,
 * start and stop buttons) send their clicks to target.onClick, which must tell them apart by view
 * id. bind makes an InnerUnbinder that does all the lookups in its constructor. unbind nulls every
 * field and removes every listener, and it may be called only once.
 */
package com.android.chargingstation.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.android.chargingstation.R;
import com.android.chargingstation.ui.custom.ChongDianMethedNavigation;
import com.android.chargingstation.ui.custom.timer.TimerView;

public class MainActivity$$ViewBinder<T extends MainActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  /**
   * Keeps the five clickable views so that unbind can remove their listeners even after the
   * target's fields are null.
   */
  protected static class InnerUnbinder<T extends MainActivity> implements Unbinder {
    protected T target;

    private View avatarView;

    private View mapView;

    private View qrCodeImageView;

    private View startBtnView;

    private View stopBtnView;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // findRequiredView fails if the id is missing from source, and the description string names
      // the field and method in that error.
      view = finder.findRequiredView(source, R.id.avatar, "field 'avatar' and method 'onClick'");
      target.avatar = finder.castView(view, R.id.avatar, "field 'avatar'");
      avatarView = view;
      // ButterKnife's debouncing listener drops a repeated click that arrives before the first one
      // has been handled, so a fast double tap reaches onClick once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      // findRequiredViewAsType also casts to the given class, so a layout change to another view
      // type fails at bind time instead of later.
      target.balance = finder.findRequiredViewAsType(source, R.id.balance, "field 'balance'", TextView.class);
      target.bottomLayout = finder.findRequiredViewAsType(source, R.id.bottom_layout, "field 'bottomLayout'", RelativeLayout.class);
      target.chongDianMethedNavigation = finder.findRequiredViewAsType(source, R.id.chongDianMethedNavigation, "field 'chongDianMethedNavigation'", ChongDianMethedNavigation.class);
      target.edit = finder.findRequiredViewAsType(source, R.id.edit, "field 'edit'", EditText.class);
      view = finder.findRequiredView(source, R.id.map, "field 'map' and method 'onClick'");
      target.map = finder.castView(view, R.id.map, "field 'map'");
      mapView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      target.myProgressBar = finder.findRequiredViewAsType(source, R.id.progressBar, "field 'myProgressBar'", ProgressBar.class);
      view = finder.findRequiredView(source, R.id.qrCodeImage, "field 'qrCodeImage' and method 'onClick'");
      target.qrCodeImage = finder.castView(view, R.id.qrCodeImage, "field 'qrCodeImage'");
      qrCodeImageView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      target.rootLayout = finder.findRequiredViewAsType(source, R.id.rootLayout, "field 'rootLayout'", LinearLayout.class);
      view = finder.findRequiredView(source, R.id.start_btn, "field 'startBtn' and method 'onClick'");
      target.startBtn = finder.castView(view, R.id.start_btn, "field 'startBtn'");
      startBtnView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.stop_btn, "field 'stopBtn' and method 'onClick'");
      target.stopBtn = finder.castView(view, R.id.stop_btn, "field 'stopBtn'");
      stopBtnView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      target.timerView = finder.findRequiredViewAsType(source, R.id.timerView, "field 'timerView'", TimerView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind throws, because the first one cleared target.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      // Nulling the fields lets the views be collected while the activity object lives on.
      target.avatar = null;
      target.balance = null;
      target.bottomLayout = null;
      target.chongDianMethedNavigation = null;
      target.edit = null;
      target.map = null;
      target.myProgressBar = null;
      target.qrCodeImage = null;
      target.rootLayout = null;
      target.startBtn = null;
      target.stopBtn = null;
      target.timerView = null;

      // Each listener is an inner class holding target, so removing it cuts the view's reference
      // back to the activity.
      avatarView.setOnClickListener(null);
      avatarView = null;
      mapView.setOnClickListener(null);
      mapView = null;
      qrCodeImageView.setOnClickListener(null);
      qrCodeImageView = null;
      startBtnView.setOnClickListener(null);
      startBtnView = null;
      stopBtnView.setOnClickListener(null);
      stopBtnView = null;

      this.target = null;
    }
  }
}
