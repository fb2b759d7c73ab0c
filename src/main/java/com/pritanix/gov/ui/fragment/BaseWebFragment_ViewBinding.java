/*
 * Binds BaseWebFragment's progress bar, loading image and web view fields from an inflated view
 * tree, and clears them again on unbind; a missing or wrongly typed view fails while binding
 * rather than on first use.
 */
package com.pritanix.gov.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pritanix.gov.R;
import com.pritanix.gov.view.X5WebView;

public class BaseWebFragment_ViewBinding implements Unbinder {
  private BaseWebFragment target;

  public BaseWebFragment_ViewBinding(BaseWebFragment target, View source) {
    this.target = target;

    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressWb, "field 'progressBar'", ProgressBar.class);
    target.waitprogress = Utils.findRequiredViewAsType(source, R.id.loadingImageView, "field 'waitprogress'", ImageView.class);
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'mWebView'", X5WebView.class);
  }

  @Override
  public void unbind() {
    BaseWebFragment target = this.target;
    // A second unbind throws, because target was set to null by the first, so unbind must be
    // called exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressBar = null;
    target.waitprogress = null;
    target.mWebView = null;
  }
}
