/*
 * Connects ChangeMailActivity to its layout: both email fields are looked up by id, and the save
 * button is stored as a TcButton and given a debouncing click listener that calls onViewClicked.
 * unbind clears the fields, detaches the listener and can run only once.
 */
package com.pritanix.gov.ui.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pritanix.commonlibrary.widget.TcButton;
import com.pritanix.gov.R;

public class ChangeMailActivity_ViewBinding implements Unbinder {
  private ChangeMailActivity target;

  private View btnSaveView;

  public ChangeMailActivity_ViewBinding(ChangeMailActivity target) {
    // Searches from the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public ChangeMailActivity_ViewBinding(final ChangeMailActivity target, View source) {
    this.target = target;

    View view;
    target.et_oldmail = Utils.findRequiredViewAsType(source, R.id.et_oldmail, "field 'et_oldmail'", EditText.class);
    target.et_mailagain = Utils.findRequiredViewAsType(source, R.id.et_mailagain, "field 'et_mailagain'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_save, "field 'btn_save' and method 'onViewClicked'");
    // The same view is cast to TcButton for the field and kept untyped in btnSaveView for unbind.
    target.btn_save = Utils.castView(view, R.id.btn_save, "field 'btn_save'", TcButton.class);
    btnSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ChangeMailActivity target = this.target;
    // A second unbind throws, because target is nulled here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_oldmail = null;
    target.et_mailagain = null;
    target.btn_save = null;

    btnSaveView.setOnClickListener(null);
    btnSaveView = null;
  }
}
