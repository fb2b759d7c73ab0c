/*
 * Shows a single text field with OK and cancel buttons. Cancel just dismisses. OK passes the
 * field's current text to the OnInputListener, if one is set, and then dismisses. The one-argument
 * constructor stores the context before initViews inflates counter_dialog and asks for the soft
 * keyboard.
 */
package com.pritanix.commonlibrary.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.pritanix.commonlibrary.R;
import com.pritanix.commonlibrary.utils.KeyboardUtils;

public class InputDialog extends Dialog {
    private OnInputListener listener;
    private EditText input;
    private Context context;

    public InputDialog(Context context) {
        this(context, R.style.Dialog);
        this.context = context;
        initViews();
    }

    /**
     * This constructor builds no views, so input stays null here.
     */
    public InputDialog(Context context, int theme) {
        super(context, theme);
    }

    public void setOnInputListener(OnInputListener listener) {
        this.listener = listener;
    }

    private void initViews() {
        View view = LayoutInflater.from(context).inflate(R.layout.counter_dialog, null, false);
        setContentView(view);
        Button negativeButton = view.findViewById(R.id.negativeButton);
        Button positiveButton = view.findViewById(R.id.positiveButton);
        input = view.findViewById(R.id.input);
        KeyboardUtils.showSoftInput(context, input);


        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // The text is passed as typed, possibly empty; nothing is trimmed or checked.
                    listener.onInput(input.getText().toString());
                }
                dismiss();
            }
        });
    }

    public void setInputText(String str) {
        input.setText(str);
        // Moves the cursor to the end of the new text. An empty or null string leaves the
        // selection as it is.
        if (!TextUtils.isEmpty(input.getText())) {
            input.setSelection(input.getText().length());
        }
    }

    public interface OnInputListener {
        void onInput(String text);
    }
}
