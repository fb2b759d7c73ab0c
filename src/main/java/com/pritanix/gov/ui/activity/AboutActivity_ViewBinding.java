/*
 * Connects AboutActivity to its layout: it fills ll_version and tv_version, and gives the
 * ll_version and ll_feedback rows debouncing click listeners that both call onViewClicked. unbind
 * undoes this and may run only once.
 */
package com.pritanix.gov.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pritanix.gov.R;

public class AboutActivity_ViewBinding implements Unbinder {
  private AboutActivity target;

  private View llVersionView;

  private View llFeedbackView;

  public AboutActivity_ViewBinding(AboutActivity target) {
    // Uses the window's decor view as the root searched for the ids.
    this(target, target.getWindow().getDecorView());
  }

  public AboutActivity_ViewBinding(final AboutActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ll_version, "field 'll_version' and method 'onViewClicked'");
    target.ll_version = view;
    llVersionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tv_version = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tv_version'", TextView.class);
    // ll_feedback has no field on the activity; the view is kept here only so unbind can detach
    // its listener.
    view = Utils.findRequiredView(source, R.id.ll_feedback, "method 'onViewClicked'");
    llFeedbackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AboutActivity target = this.target;
    // A second unbind throws, since target is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_version = null;
    target.tv_version = null;

    llVersionView.setOnClickListener(null);
    llVersionView = null;
    llFeedbackView.setOnClickListener(null);
    llFeedbackView = null;
  }
}
