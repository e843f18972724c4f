/*
 * Connects RegisterActivity's view fields to views looked up in its layout and sends taps on the
 * code button, the xieyi text and the register button to the activity's onClick. bind creates an
 * InnerUnbinder, whose constructor does every lookup and listener setup in one pass. unbind
 * reverses both steps, nulling the activity's fields and detaching the three listeners. Because
 * the unbinder keeps the activity and the three clickable views until then, unbind can run only
 * once.
 */
package com.android.chargingstation.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.android.chargingstation.R;

public class RegisterActivity$$ViewBinder<T extends RegisterActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  /**
   * Holds the bindings for one activity; target is non-null from construction until unbind, and
   * that is what the already-cleared check relies on.
   */
  protected static class InnerUnbinder<T extends RegisterActivity> implements Unbinder {
    protected T target;

    /**
     * This field, xieyiView and registerBtnView are kept only so unbind can remove the click
     * listeners set on those views.
     */
    private View codeBtnView;

    private View xieyiView;

    private View registerBtnView;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // Fields without a click handler are only looked up and cast; a missing id makes the lookup
      // fail, with the description string naming the field.
      target.accountEt = finder.findRequiredViewAsType(source, R.id.account_et, "field 'accountEt'", EditText.class);
      target.codeEt = finder.findRequiredViewAsType(source, R.id.code_et, "field 'codeEt'", EditText.class);
      view = finder.findRequiredView(source, R.id.code_btn, "field 'codeBtn' and method 'onClick'");
      target.codeBtn = finder.castView(view, R.id.code_btn, "field 'codeBtn'");
      codeBtnView = view;
      // The debouncing listener folds rapid repeated taps into a single onClick call, which keeps
      // a double tap from sending two requests.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      target.passwdEt = finder.findRequiredViewAsType(source, R.id.passwd_et, "field 'passwdEt'", EditText.class);
      target.checkBox = finder.findRequiredViewAsType(source, R.id.checkBox, "field 'checkBox'", CheckBox.class);
      view = finder.findRequiredView(source, R.id.xieyi, "field 'xieyi' and method 'onClick'");
      target.xieyi = finder.castView(view, R.id.xieyi, "field 'xieyi'");
      xieyiView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.register_btn, "field 'registerBtn' and method 'onClick'");
      target.registerBtn = finder.castView(view, R.id.register_btn, "field 'registerBtn'");
      registerBtnView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second call throws instead of silently clearing nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.accountEt = null;
      target.codeEt = null;
      target.codeBtn = null;
      target.passwdEt = null;
      target.checkBox = null;
      target.xieyi = null;
      target.registerBtn = null;

      // Listeners are detached before the references are dropped, so the views no longer call into
      // the released activity.
      codeBtnView.setOnClickListener(null);
      codeBtnView = null;
      xieyiView.setOnClickListener(null);
      xieyiView = null;
      registerBtnView.setOnClickListener(null);
      registerBtnView = null;

      this.target = null;
    }
  }
}
