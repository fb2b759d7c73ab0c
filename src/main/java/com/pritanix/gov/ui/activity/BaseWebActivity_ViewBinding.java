/*
 * Looks up BaseWebActivity's progress bar, loading image and web view by id and casts each to its
 * type. unbind clears the three fields and throws if called again. No listeners are attached.
 */
package com.pritanix.gov.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pritanix.gov.R;
import com.pritanix.gov.view.X5WebView;

public class BaseWebActivity_ViewBinding implements Unbinder {
  private BaseWebActivity target;

  public BaseWebActivity_ViewBinding(BaseWebActivity target) {
    // Searches from the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public BaseWebActivity_ViewBinding(BaseWebActivity target, View source) {
    this.target = target;

    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressWb, "field 'progressBar'", ProgressBar.class);
    target.waitprogress = Utils.findRequiredViewAsType(source, R.id.loadingImageView, "field 'waitprogress'", ImageView.class);
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'mWebView'", X5WebView.class);
  }

  @Override
  public void unbind() {
    BaseWebActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes any later unbind fail on the check above.
    this.target = null;

    target.progressBar = null;
    target.waitprogress = null;
    target.mWebView = null;
  }
}
