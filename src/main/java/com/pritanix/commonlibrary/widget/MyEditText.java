/*
 * An EditText that, on paste, passes the clipboard text through ReplaceAllFace.getreplaceface and
 * writes the result back to the clipboard before the standard paste runs. It also stops its parent
 * from intercepting its touch events and reports itself as editable by default.
 */
package com.pritanix.commonlibrary.widget;

import android.content.Context;
import android.text.ClipboardManager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.pritanix.commonlibrary.utils.ReplaceAllFace;

public class MyEditText extends EditText {
    private Context context;
    private static final String TAG = "MyEditText----->";
    private static final int PASTE_ID = android.R.id.paste;

    public MyEditText(Context context) {
        super(context);
        setContext(context);
    }

    private void setContext(Context context) {
        this.context = context;
    }

    public MyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setContext(context);
    }

    public MyEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setContext(context);
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        switch (id) {
            case PASTE_ID:
                ClipboardManager cmb = (ClipboardManager) getContext()
                        .getSystemService(Context.CLIPBOARD_SERVICE);
                // With no clipboard service or no text, the paste goes ahead unchanged.
                if (cmb == null || cmb.getText() == null){
                    return super.onTextContextMenuItem(id);
                }
                // The converted text replaces the clipboard contents, so the clipboard stays
                // changed after the paste; super then inserts this converted text.
                CharSequence paste = ReplaceAllFace.getreplaceface(context,cmb.getText().toString());
                cmb.setText(paste);
                break;
        }
        return super.onTextContextMenuItem(id);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        getParent().requestDisallowInterceptTouchEvent(true);     //保证父控件不要拦截触摸事件
        return super.onTouchEvent(event);
    }

    /**
     * 默认可编辑
     */

    @Override
    public boolean getDefaultEditable() {
        return true;
    }
}
