/*
 * Connects EWActivity's nine annotated view fields to views in its layout and sends taps on the
 * close icon and the alert panel to onViewClicked through debouncing listeners. unbind nulls every
 * field and detaches both listeners, and may run only once. The two clickable views are held in
 * their own fields so their listeners can still be removed after the activity's fields are
 * cleared.
 */
package com.pritanix.gov.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pritanix.gov.R;

public class EWActivity_ViewBinding implements Unbinder {
  private EWActivity target;

  private View ivCloseView;

  private View llSosView;

  public EWActivity_ViewBinding(EWActivity target) {
    // The window's decor view is the search root, so the layout must already be set when this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  public EWActivity_ViewBinding(final EWActivity target, View source) {
    this.target = target;

    View view;
    // ll_main is declared as a plain View, so no cast is needed.
    target.ll_main = Utils.findRequiredView(source, R.id.ll_main, "field 'll_main'");
    // The lookup and the cast are separate steps because the same View also gets a listener.
    view = Utils.findRequiredView(source, R.id.iv_close, "field 'iv_close' and method 'onViewClicked'");
    target.iv_close = Utils.castView(view, R.id.iv_close, "field 'iv_close'", ImageView.class);
    ivCloseView = view;
    // The debouncing listener ignores clicks that arrive in quick succession before forwarding to
    // the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_des = Utils.findRequiredViewAsType(source, R.id.tv_des, "field 'tv_des'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_sos, "field 'll_sos' and method 'onViewClicked'");
    target.ll_sos = Utils.castView(view, R.id.ll_sos, "field 'll_sos'", RelativeLayout.class);
    llSosView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.tv_s = Utils.findRequiredViewAsType(source, R.id.tv_s, "field 'tv_s'", TextView.class);
    target.tv_hint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tv_hint'", TextView.class);
    target.tv_content = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tv_content'", TextView.class);
  }

  @Override
  public void unbind() {
    EWActivity target = this.target;
    // A null target means unbind already ran, so calling it again throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_main = null;
    target.iv_close = null;
    target.tv_title = null;
    target.tv_des = null;
    target.ll_sos = null;
    target.tv_time = null;
    target.tv_s = null;
    target.tv_hint = null;
    target.tv_content = null;

    // The anonymous listeners capture the activity, so detaching them drops the views' references
    // to it.
    ivCloseView.setOnClickListener(null);
    ivCloseView = null;
    llSosView.setOnClickListener(null);
    llSosView = null;
  }
}
