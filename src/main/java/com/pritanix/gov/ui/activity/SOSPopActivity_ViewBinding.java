/*
 * Butter Knife binding for SOSPopActivity that stores rl_root in the activity and sends its clicks
 * to onViewClicked. The view is also kept here so that unbind can remove the listener.
 */
package com.pritanix.gov.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pritanix.gov.R;

public class SOSPopActivity_ViewBinding implements Unbinder {
  private SOSPopActivity target;

  /**
   * Kept separately from the activity field so unbind can still clear the listener after the
   * target is released.
   */
  private View viewRlRoot;

  public SOSPopActivity_ViewBinding(SOSPopActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SOSPopActivity_ViewBinding(final SOSPopActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.rl_root, "field 'rl_root' and method 'onViewClicked'");
    target.rl_root = view;
    viewRlRoot = view;
    // DebouncingOnClickListener ignores clicks that arrive too close together, so a fast double
    // tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    SOSPopActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rl_root = null;

    // Removing the listener drops the view's reference to the activity.
    viewRlRoot.setOnClickListener(null);
    viewRlRoot = null;
  }
}
