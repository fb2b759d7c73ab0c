/*
 * Shows a full-screen loading spinner. show() inflates layout_dialog_loading, starts its
 * CircleView, wraps it in a new Dialog and marks itself showing. dismiss() stops the animation,
 * closes that Dialog and clears the state, so each show and dismiss pair uses a fresh Dialog.
 */
package com.pritanix.commonlibrary.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.pritanix.commonlibrary.R;

/**
 * Not a Dialog subclass: show() builds a new Dialog, unless one is showing, and keeps it until
 * dismiss() or a cancel.
 */
public class LoadingDialog {

    private Context context;
    private Dialog dialog;
    /**
     * Read only when show() builds the Dialog; changing it while a Dialog is showing does not
     * affect that Dialog.
     */
    private boolean cancelable = false;
    private boolean showing;
    private CircleView animView;

    public LoadingDialog(Context context) {
        this.context = context;
    }

    public LoadingDialog setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public void show() {
        if (showing) {
            return;
        }
        View dialogView = View.inflate(context, R.layout.layout_dialog_loading, null);
        ShadowLayout rlDialog = dialogView.findViewById(R.id.dialog_view);
        animView = dialogView.findViewById(R.id.ivAnim);
        animView.startAnim();
        dialog = new Dialog(context, R.style.LoadingDialog);
        dialog.setCancelable(cancelable);
        // A cancel goes through dismiss(), so the spinner stops and showing resets.
        dialog.setOnCancelListener(d -> dismiss());
        dialog.setContentView(rlDialog, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        dialog.show();
        showing = true;
    }

    public void dismiss() {
        if (dialog != null && showing) {
            animView.stopAnim();
            dialog.dismiss();
            dialog = null;
            showing = false;
        }
    }

    public boolean isShowing() {
        return showing;
    }
}
