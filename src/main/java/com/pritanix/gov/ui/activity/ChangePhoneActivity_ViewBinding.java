/*
 * Connects ChangePhoneActivity to its layout: the three text fields are looked up by id. Both
 * buttons are stored as TcButtons and given debouncing click listeners that call the same
 * onViewClicked, which tells them apart by id. unbind clears all five fields, detaches both
 * listeners and can run only once.
 */
package com.pritanix.gov.ui.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pritanix.commonlibrary.widget.TcButton;
import com.pritanix.gov.R;

public class ChangePhoneActivity_ViewBinding implements Unbinder {
  private ChangePhoneActivity target;

  private View btnSaveView;

  private View btnCodeView;

  public ChangePhoneActivity_ViewBinding(ChangePhoneActivity target) {
    // Searches from the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public ChangePhoneActivity_ViewBinding(final ChangePhoneActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing from the layout or the view has another
    // type.
    target.et_oldphone = Utils.findRequiredViewAsType(source, R.id.et_oldphone, "field 'et_oldphone'", EditText.class);
    target.et_pwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'et_pwd'", EditText.class);
    target.et_code = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'et_code'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_save, "field 'btn_save' and method 'onViewClicked'");
    target.btn_save = Utils.castView(view, R.id.btn_save, "field 'btn_save'", TcButton.class);
    btnSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The local view is reused here; btnSaveView already keeps the first button for unbind.
    view = Utils.findRequiredView(source, R.id.btn_code, "field 'btn_code' and method 'onViewClicked'");
    target.btn_code = Utils.castView(view, R.id.btn_code, "field 'btn_code'", TcButton.class);
    btnCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ChangePhoneActivity target = this.target;
    // A second unbind throws, because target is nulled here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_oldphone = null;
    target.et_pwd = null;
    target.et_code = null;
    target.btn_save = null;
    target.btn_code = null;

    // Listeners are detached through the kept views, since the button fields on target were just
    // nulled.
    btnSaveView.setOnClickListener(null);
    btnSaveView = null;
    btnCodeView.setOnClickListener(null);
    btnCodeView = null;
  }
}
