/*
 * Six-character numeric password field that draws six equal boxes across its width, with a dot in
 * each box up to the number of characters entered. Each text change hands the whole text to the
 * registered callback and then redraws. clearPassword empties the text, which runs the same path
 * with an empty string.
 */
package com.pritanix.commonlibrary.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Six-digit password input drawn as six boxes, with a dot in each box that holds a character.
 * The callback receives the whole text after each change.
 */
public class PasswordView extends AppCompatEditText {
    private static final int LENGTH = 6;

    private final Paint boxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private InputCallback inputCallback;

    public PasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The length filter caps input at six characters, so the dot count in onDraw never exceeds
        // the box count.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(LENGTH)});
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        setCursorVisible(false);
        setBackground(null);
        boxPaint.setStyle(Paint.Style.STROKE);
        boxPaint.setStrokeWidth(getResources().getDisplayMetrics().density);
        boxPaint.setColor(Color.GRAY);
        dotPaint.setColor(Color.BLACK);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The callback is optional; the redraw still happens when none is set.
                if (inputCallback != null) {
                    inputCallback.onInputChanged(s.toString());
                }
                invalidate();
            }
        });
    }

    public void setInputCallBack(InputCallback inputCallback) {
        this.inputCallback = inputCallback;
    }

    public String getPassword() {
        return getText().toString();
    }

    public void clearPassword() {
        setText("");
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The text itself is never drawn, only the boxes and dots.
        float boxWidth = (float) getWidth() / LENGTH;
        float height = getHeight();
        float inset = boxPaint.getStrokeWidth() / 2;
        // The dot radius is an eighth of the box's smaller side; for example a box 60 pixels wide
        // and 48 high gives a radius of 6.
        float dotRadius = Math.min(boxWidth, height) / 8;
        int filled = getText().length();
        for (int i = 0; i < LENGTH; i++) {
            float left = i * boxWidth;
            // Each box is inset by half the stroke width, so neighbouring outlines do not overlap
            // and the outer edges stay inside the view.
            canvas.drawRect(left + inset, inset, left + boxWidth - inset, height - inset, boxPaint);
            if (i < filled) {
                canvas.drawCircle(left + boxWidth / 2, height / 2, dotRadius, dotPaint);
            }
        }
    }

    public interface InputCallback {
        void onInputChanged(String text);
    }
}
