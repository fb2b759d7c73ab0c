/*
 * Connects ChangePwdActivity's annotated fields to views in its layout and sends save-button taps
 * to onViewClicked through a debouncing listener. unbind reverses both steps and may run only
 * once. Each lookup requires the view to exist, so construction must happen after the layout is
 * inflated.
 */
package com.pritanix.gov.ui.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pritanix.commonlibrary.widget.TcButton;
import com.pritanix.gov.R;

public class ChangePwdActivity_ViewBinding implements Unbinder {
  private ChangePwdActivity target;

  private View btnSaveView;

  public ChangePwdActivity_ViewBinding(ChangePwdActivity target) {
    // The window's decor view is used as the search root, so every view in the activity's layout
    // can be found.
    this(target, target.getWindow().getDecorView());
  }

  public ChangePwdActivity_ViewBinding(final ChangePwdActivity target, View source) {
    this.target = target;

    View view;
    target.et_oldpwd = Utils.findRequiredViewAsType(source, R.id.et_oldpwd, "field 'et_oldpwd'", EditText.class);
    target.et_pwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'et_pwd'", EditText.class);
    target.et_pwdagain = Utils.findRequiredViewAsType(source, R.id.et_pwdagain, "field 'et_pwdagain'", EditText.class);
    // The view is looked up and cast in separate steps because the same View also receives the
    // click listener.
    view = Utils.findRequiredView(source, R.id.btn_save, "field 'btn_save' and method 'onViewClicked'");
    target.btn_save = Utils.castView(view, R.id.btn_save, "field 'btn_save'", TcButton.class);
    // The button is also held here so that unbind can still remove its listener after the
    // activity's field has been nulled.
    btnSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    ChangePwdActivity target = this.target;
    // A null target marks bindings as already cleared, so a second unbind throws instead of doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_oldpwd = null;
    target.et_pwd = null;
    target.et_pwdagain = null;
    target.btn_save = null;

    btnSaveView.setOnClickListener(null);
    btnSaveView = null;
  }
}
