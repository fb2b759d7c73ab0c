/*
 * Connects MineFragment to its inflated layout. The constructor looks up every annotated view by
 * id and casts it into the fragment's field. Each of the ten rows also gets a click listener that
 * forwards to onViewClicked. The rows are kept in private fields so that unbind, run once after
 * the view is gone, can null every fragment field and remove those listeners. A lookup fails with
 * an exception naming the field when an id is missing or has the wrong type.
 */
package com.pritanix.gov.ui.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pritanix.gov.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class MineFragment_ViewBinding implements Unbinder {
  /**
   * This is the fragment being bound; it is null after unbind, which is how a second unbind is
   * detected.
   */
  private MineFragment target;

  /**
   * Each of these row views is held only so that unbind can detach its click listener.
   */
  private View pwdView;

  private View phoneView;

  private View mailView;

  private View logoutView;

  private View contactView;

  private View collectView;

  private View themeView;

  private View warnView;

  private View aboutView;

  private View resetView;

  /**
   * If a lookup throws, fields assigned before it stay set, and rows after it get no listener.
   */
  public MineFragment_ViewBinding(final MineFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException with the quoted description if the id is
    // absent or the view is not the given class.
    target.mMainView = Utils.findRequiredViewAsType(source, R.id.main_view, "field 'mMainView'", ViewGroup.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.ivSet = Utils.findRequiredViewAsType(source, R.id.iv_set, "field 'ivSet'", ImageView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.smartRefreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    // One local is reused for each clickable row in turn.
    View view;
    // A clickable row is first looked up as a plain view, so the same reference can be cast into
    // the field, stored for unbind and given the listener. The description mentions onViewClicked,
    // so a failure names both uses.
    view = Utils.findRequiredView(source, R.id.ll_pwd, "field 'll_pwd' and method 'onViewClicked'");
    target.ll_pwd = Utils.castView(view, R.id.ll_pwd, "field 'll_pwd'", LinearLayout.class);
    pwdView = view;
    // DebouncingOnClickListener drops further clicks until the main thread has processed the post
    // it makes after each accepted click. That state is shared by all instances, so a tap on a
    // second row in the same frame is dropped too. The clicked view is passed on so that
    // onViewClicked can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The listener captures the final target parameter, so it keeps a reference to the
        // fragment until unbind removes the listener.
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_phone, "field 'll_phone' and method 'onViewClicked'");
    target.ll_phone = Utils.castView(view, R.id.ll_phone, "field 'll_phone'", LinearLayout.class);
    phoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_mail, "field 'll_mail' and method 'onViewClicked'");
    target.ll_mail = Utils.castView(view, R.id.ll_mail, "field 'll_mail'", LinearLayout.class);
    mailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_logout, "field 'll_logout' and method 'onViewClicked'");
    target.ll_logout = Utils.castView(view, R.id.ll_logout, "field 'll_logout'", LinearLayout.class);
    logoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_contact, "field 'll_contact' and method 'onViewClicked'");
    target.ll_contact = Utils.castView(view, R.id.ll_contact, "field 'll_contact'", LinearLayout.class);
    contactView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_collect, "field 'll_collect' and method 'onViewClicked'");
    target.ll_collect = Utils.castView(view, R.id.ll_collect, "field 'll_collect'", LinearLayout.class);
    collectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_theme, "field 'll_theme' and method 'onViewClicked'");
    target.ll_theme = Utils.castView(view, R.id.ll_theme, "field 'll_theme'", LinearLayout.class);
    themeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_warn, "field 'll_warn' and method 'onViewClicked'");
    target.ll_warn = Utils.castView(view, R.id.ll_warn, "field 'll_warn'", LinearLayout.class);
    warnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_about, "field 'll_about' and method 'onViewClicked'");
    target.ll_about = Utils.castView(view, R.id.ll_about, "field 'll_about'", LinearLayout.class);
    aboutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_reset, "field 'll_reset' and method 'onViewClicked'");
    target.ll_reset = Utils.castView(view, R.id.ll_reset, "field 'll_reset'", LinearLayout.class);
    resetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Image and text views carry no listener, so they are bound by type only and are not kept for
    // unbind.
    target.iv_0 = Utils.findRequiredViewAsType(source, R.id.iv_0, "field 'iv_0'", ImageView.class);
    target.iv_1 = Utils.findRequiredViewAsType(source, R.id.iv_1, "field 'iv_1'", ImageView.class);
    target.iv_2 = Utils.findRequiredViewAsType(source, R.id.iv_2, "field 'iv_2'", ImageView.class);
    target.iv_3 = Utils.findRequiredViewAsType(source, R.id.iv_3, "field 'iv_3'", ImageView.class);
    target.tv_1 = Utils.findRequiredViewAsType(source, R.id.tv_1, "field 'tv_1'", TextView.class);
    target.tv_10 = Utils.findRequiredViewAsType(source, R.id.tv_10, "field 'tv_10'", TextView.class);
    target.tv_2 = Utils.findRequiredViewAsType(source, R.id.tv_2, "field 'tv_2'", TextView.class);
    target.tv_3 = Utils.findRequiredViewAsType(source, R.id.tv_3, "field 'tv_3'", TextView.class);
    target.tv_4 = Utils.findRequiredViewAsType(source, R.id.tv_4, "field 'tv_4'", TextView.class);
    target.tv_5 = Utils.findRequiredViewAsType(source, R.id.tv_5, "field 'tv_5'", TextView.class);
    target.tv_6 = Utils.findRequiredViewAsType(source, R.id.tv_6, "field 'tv_6'", TextView.class);
    target.tv_7 = Utils.findRequiredViewAsType(source, R.id.tv_7, "field 'tv_7'", TextView.class);
    target.tv_8 = Utils.findRequiredViewAsType(source, R.id.tv_8, "field 'tv_8'", TextView.class);
    target.tv_9 = Utils.findRequiredViewAsType(source, R.id.tv_9, "field 'tv_9'", TextView.class);
  }

  @Override
  public void unbind() {
    // The target is copied into a local before this.target is cleared, so the fields can still be
    // nulled through it.
    MineFragment target = this.target;
    // Calling unbind twice throws here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // From here on every bound field in MineFragment is null, so its methods that touch views must
    // not run until a new binding is made.
    target.mMainView = null;
    target.toolbar = null;
    target.ivSet = null;
    target.refreshLayout = null;
    target.ll_pwd = null;
    target.ll_phone = null;
    target.ll_mail = null;
    target.ll_logout = null;
    target.ll_contact = null;
    target.ll_collect = null;
    target.ll_theme = null;
    target.ll_warn = null;
    target.ll_about = null;
    target.ll_reset = null;
    target.iv_0 = null;
    target.iv_1 = null;
    target.iv_2 = null;
    target.iv_3 = null;
    target.tv_1 = null;
    target.tv_10 = null;
    target.tv_2 = null;
    target.tv_3 = null;
    target.tv_4 = null;
    target.tv_5 = null;
    target.tv_6 = null;
    target.tv_7 = null;
    target.tv_8 = null;
    target.tv_9 = null;

    // Removing the listeners drops their captured reference to the fragment, and nulling the row
    // fields then releases the views as well.
    pwdView.setOnClickListener(null);
    pwdView = null;
    phoneView.setOnClickListener(null);
    phoneView = null;
    mailView.setOnClickListener(null);
    mailView = null;
    logoutView.setOnClickListener(null);
    logoutView = null;
    contactView.setOnClickListener(null);
    contactView = null;
    collectView.setOnClickListener(null);
    collectView = null;
    themeView.setOnClickListener(null);
    themeView = null;
    warnView.setOnClickListener(null);
    warnView = null;
    aboutView.setOnClickListener(null);
    aboutView = null;
    resetView.setOnClickListener(null);
    resetView = null;
  }
}
