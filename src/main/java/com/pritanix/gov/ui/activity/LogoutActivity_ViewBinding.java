/*
 * Binds LogoutActivity's hint text and save button to its fields and sends clicks on either to its
 * onViewClicked through debouncing listeners. Each looked-up view is also kept here so unbind can
 * detach its listener after nulling the activity's fields. unbind works once and throws on a
 * repeat call.
 */
package com.pritanix.gov.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pritanix.commonlibrary.widget.TcButton;
import com.pritanix.gov.R;

public class LogoutActivity_ViewBinding implements Unbinder {
  private LogoutActivity target;

  private View hintView;

  private View saveView;

  public LogoutActivity_ViewBinding(LogoutActivity target) {
    // The one-argument form searches the activity window's decor view for both views.
    this(target, target.getWindow().getDecorView());
  }

  public LogoutActivity_ViewBinding(final LogoutActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_hint, "field 'tv_hint' and method 'onViewClicked'");
    target.tv_hint = Utils.castView(view, R.id.tv_hint, "field 'tv_hint'", TextView.class);
    hintView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The local view variable is reused for the save button. The hint listener was already
    // attached and does not depend on it.
    view = Utils.findRequiredView(source, R.id.btn_save, "field 'btn_save' and method 'onViewClicked'");
    target.btn_save = Utils.castView(view, R.id.btn_save, "field 'btn_save'", TcButton.class);
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    LogoutActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_hint = null;
    target.btn_save = null;

    // Listeners are detached through the views kept here, because the activity's own fields were
    // nulled above.
    hintView.setOnClickListener(null);
    hintView = null;
    saveView.setOnClickListener(null);
    saveView = null;
  }
}
