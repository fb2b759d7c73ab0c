/*
 * Builds a titled message dialog with up to two buttons and an optional custom body. The builder
 * setters only record values. create() inflates customer_dialog, shows or hides the title,
 * message, body and each button according to whether its value was set, and routes button taps to
 * the stored DialogInterface listeners with BUTTON_POSITIVE or BUTTON_NEGATIVE. Button taps do not
 * close the dialog themselves, so a listener has to dismiss it. Tapping outside does not cancel
 * it.
 */
package com.pritanix.commonlibrary.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.pritanix.commonlibrary.R;

/**
 * Only the constructors are defined here; all setup happens in CustomDialogBuilder.create().
 */
public class CustomDialog extends Dialog {
    public CustomDialog(Context context) {
        super(context);
    }

    public CustomDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class CustomDialogBuilder {
        private Context context;
        private String title;
        private String message;
        private String positiveText;
        /**
         * Color resource id for the positive button text; 0 keeps the layout's own color.
         */
        private int positiveColor;
        private DialogInterface.OnClickListener positiveListener;
        private String negativeText;
        /**
         * Same rule as positiveColor, for the negative button.
         */
        private int negativeColor;
        private DialogInterface.OnClickListener negativeListener;
        /**
         * Optional body view placed in the content container; null hides that container.
         */
        private View contentView;

        public CustomDialogBuilder(Context context) {
            this.context = context;
        }

        /**
         * Set the Dialog message from String
         */
        public CustomDialogBuilder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * Set the Dialog message from resource
         */
        public CustomDialogBuilder setMessage(int message) {
            // The resource must hold plain text, since the CharSequence from getText is cast to
            // String.
            this.message = (String) context.getText(message);
            return this;
        }

        /**
         * Set the Dialog title from resource
         */
        public CustomDialogBuilder setTitle(int title) {
            this.title = (String) context.getText(title);
            return this;
        }

        /**
         * Set the Dialog title from String
         */
        public CustomDialogBuilder setTitle(String title) {
            this.title = title;
            return this;
        }


        public CustomDialogBuilder setContentView(View v) {
            this.contentView = v;
            return this;
        }

        /**
         * Set the positive button resource and it's listener
         */
        public CustomDialogBuilder setPositiveButton(int positiveButtonText, DialogInterface.OnClickListener listener) {
            // Resolved at once with the builder's context, like the other resource-id setters.
            this.positiveText = (String) context.getText(positiveButtonText);
            this.positiveListener = listener;
            return this;
        }

        public CustomDialogBuilder setPositiveButton(String positiveButtonText, DialogInterface.OnClickListener listener) {
            this.positiveText = positiveButtonText;
            this.positiveListener = listener;
            return this;
        }

        /**
         * color is a color resource id, resolved through ContextCompat.getColor in create(), not
         * an ARGB value.
         */
        public CustomDialogBuilder setPositiveButton(String positiveButtonText, int color, DialogInterface.OnClickListener listener) {
            this.positiveText = positiveButtonText;
            this.positiveColor = color;
            this.positiveListener = listener;
            return this;
        }

        /**
         * Set the negative button resource and it's listener
         */
        public CustomDialogBuilder setNegativeButton(int negativeButtonText, DialogInterface.OnClickListener listener) {
            this.negativeText = (String) context.getText(negativeButtonText);
            this.negativeListener = listener;
            return this;
        }

        public CustomDialogBuilder setNegativeButton(String negativeButtonText, DialogInterface.OnClickListener listener) {
            this.negativeText = negativeButtonText;
            this.negativeListener = listener;
            return this;
        }

        public CustomDialogBuilder setNegativeButton(String negativeButtonText, int color, DialogInterface.OnClickListener listener) {
            this.negativeText = negativeButtonText;
            this.negativeColor = color;
            this.negativeListener = listener;
            return this;
        }

        /**
         * Each call reads the current builder values into a new dialog. Setter calls made
         * afterwards do not change dialogs already created.
         */
        public CustomDialog create() {

            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // instantiate the dialog with the custom Theme
            final CustomDialog dialog = new CustomDialog(context, R.style.Dialog);
            View layout = inflater.inflate(R.layout.customer_dialog, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            // Touches outside the window do not cancel this dialog.
            dialog.setCanceledOnTouchOutside(false);

            // set the confirm button
            if (positiveText != null) {
                ((Button) layout.findViewById(R.id.positiveButton))
                        .setText(positiveText);
                // 0 means no color was given, so the layout's text color stays.
                if (positiveColor != 0) {
                    ((Button) layout.findViewById(R.id.positiveButton))
                            .setTextColor(ContextCompat.getColor(context, positiveColor));
                }
                // With text but no listener, the button is shown but gets no click handler here.
                if (positiveListener != null) {
                    layout.findViewById(R.id.positiveButton)
                            .setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    onPositiveClick(dialog, v);
                                }
                            });
                }
            } else {
                // if no confirm button just set the visibility to GONE
                layout.findViewById(R.id.positiveButton).setVisibility(
                        View.GONE);
            }
            // set the cancel button
            if (negativeText != null) {
                ((Button) layout.findViewById(R.id.negativeButton))
                        .setText(negativeText);
                if (negativeColor != 0) {
                    ((Button) layout.findViewById(R.id.negativeButton))
                            .setTextColor(ContextCompat.getColor(context, negativeColor));
                }
                if (negativeListener != null) {
                    layout.findViewById(R.id.negativeButton)
                            .setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    onNegativeClick(dialog, v);
                                }
                            });
                }
            } else {
                // if no cancel button hide it and its divider
                layout.findViewById(R.id.iv_line).setVisibility(View.GONE);
                // The iv_line divider is hidden along with the negative button, leaving the
                // positive button alone.
                layout.findViewById(R.id.negativeButton).setVisibility(
                        View.GONE);
            }
            // Title and message each show only when set; a null hides its view rather than showing
            // empty text.
            if (title != null) {
                // set the title
                layout.findViewById(R.id.title).setVisibility(
                        View.VISIBLE);
                ((TextView) layout.findViewById(R.id.title)).setText(title);
            } else {
                layout.findViewById(R.id.title).setVisibility(
                        View.GONE);
            }
            if (message != null) {
                // set the message from the message attribute
                layout.findViewById(R.id.tv_content).setVisibility(
                        View.VISIBLE);
                ((TextView) layout.findViewById(R.id.tv_content)).setText(message);
            } else {
                layout.findViewById(R.id.tv_content).setVisibility(
                        View.GONE);
            }
            // removeAllViews clears whatever the layout placed in the container before the custom
            // view is added. The view must not already have a parent, or addView throws.
            if (contentView != null) {
                layout.findViewById(R.id.content).setVisibility(
                        View.VISIBLE);
                // add the contentView to the dialog body
                ((LinearLayout) layout.findViewById(R.id.content)).removeAllViews();
                ((LinearLayout) layout.findViewById(R.id.content)).addView(contentView,
                        new ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.FILL_PARENT,
                                ViewGroup.LayoutParams.FILL_PARENT));
            } else {
                layout.findViewById(R.id.content).setVisibility(
                        View.GONE);
            }
            dialog.setContentView(layout);
            return dialog;
        }

        /**
         * Called only when a positive listener was set. It passes the dialog and BUTTON_POSITIVE;
         * the tapped view is not used.
         */
        private void onPositiveClick(CustomDialog dialog, View view) {
            positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
        }

        /**
         * Negative counterpart of onPositiveClick, with BUTTON_NEGATIVE.
         */
        private void onNegativeClick(CustomDialog dialog, View view) {
            negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
        }
    }

}
