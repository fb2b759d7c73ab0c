/*
 * Binds SOSFragment's views and click handler. The constructor looks up each required view in
 * source and stores it in the fragment's field. Four of these views also get a debouncing listener
 * that forwards to onViewClicked, and unbind undoes all of this.
 */
package com.pritanix.gov.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pritanix.gov.R;

public class SOSFragment_ViewBinding implements Unbinder {
  private SOSFragment target;

  /**
   * The clickable views are kept so that unbind can remove their listeners.
   */
  private View btnPostView;

  private View btnLeftView;

  private View btnRightView;

  private View tvSearchView;

  public SOSFragment_ViewBinding(final SOSFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails if the id is absent from the layout, and the description string names
    // the field and method in that error.
    view = Utils.findRequiredView(source, R.id.btn_post, "field 'btn_post' and method 'onViewClicked'");
    target.btn_post = Utils.castView(view, R.id.btn_post, "field 'btn_post'", ImageView.class);
    btnPostView = view;
    // The debouncing listener ignores rapid repeat clicks, so onViewClicked is not run twice for
    // one double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_left, "field 'btn_left' and method 'onViewClicked'");
    target.btn_left = Utils.castView(view, R.id.btn_left, "field 'btn_left'", Button.class);
    btnLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_right, "field 'btn_right' and method 'onViewClicked'");
    target.btn_right = Utils.castView(view, R.id.btn_right, "field 'btn_right'", Button.class);
    btnRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The search box has no click handler, so it is looked up and cast in one step and no view
    // reference is kept.
    target.edt_search = Utils.findRequiredViewAsType(source, R.id.edt_search, "field 'edt_search'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_search, "field 'tv_search' and method 'onViewClicked'");
    target.tv_search = Utils.castView(view, R.id.tv_search, "field 'tv_search'", TextView.class);
    tvSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    SOSFragment target = this.target;
    // Calling unbind a second time throws, because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btn_post = null;
    target.btn_left = null;
    target.btn_right = null;
    target.edt_search = null;
    target.tv_search = null;

    // Removing each listener drops the anonymous listener's reference to the fragment as well.
    btnPostView.setOnClickListener(null);
    btnPostView = null;
    btnLeftView.setOnClickListener(null);
    btnLeftView = null;
    btnRightView.setOnClickListener(null);
    btnRightView = null;
    tvSearchView.setOnClickListener(null);
    tvSearchView = null;
  }
}
