/*
 * Button whose enabled state follows a set of bound text inputs: it starts disabled, and after
 * bindInputs it is enabled only while every bound input has non-empty text. One shared watcher on
 * each input rechecks all inputs after every change.
 */
package com.pritanix.commonlibrary.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

/**
 * Button that starts inactive and, once inputs are bound, is active only while every bound input
 * has text.
 */
public class TcButton extends AppCompatButton {
    private TextView[] inputs = new TextView[0];

    private final TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            updateActive();
        }
    };

    public TcButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setActive(false);
    }

    public void bindInputs(TextView... inputs) {
        // Rebinding replaces the checked array, but watchers added to earlier inputs stay attached
        // and still trigger rechecks against the new array.
        this.inputs = inputs;
        for (TextView input : inputs) {
            input.addTextChangedListener(watcher);
        }
        updateActive();
    }

    public void bindEditTexts(EditText... editTexts) {
        bindInputs(editTexts);
    }

    public void setActive(boolean active) {
        setEnabled(active);
    }

    /**
     * With no bound inputs the loop finds nothing empty, so binding an empty list enables the
     * button.
     */
    private void updateActive() {
        for (TextView input : inputs) {
            if (TextUtils.isEmpty(input.getText())) {
                setActive(false);
                return;
            }
        }
        setActive(true);
    }
}
