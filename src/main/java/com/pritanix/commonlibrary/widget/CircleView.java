/*
 * Loading spinner that draws a 270-degree rounded arc and turns it by moving the arc's start
 * angle. startAnim drives that angle with a repeating animator whose every update redraws the
 * view, and stopAnim ends it.
 */
package com.pritanix.commonlibrary.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * Loading indicator: an open ring that turns while the animation runs.
 */
public class CircleView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private ValueAnimator animator;
    private float startAngle;

    public CircleView(Context context) {
        this(context, null);
    }

    public CircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        paint.setColor(0xFF1565C0);
    }

    public void startAnim() {
        // Cancelling any running animator first keeps repeated calls from stacking two animators
        // that both write startAngle.
        stopAnim();
        // One full turn from 0 to 360 degrees each second at constant speed, repeating until
        // cancelled.
        animator = ValueAnimator.ofFloat(0f, 360f);
        animator.setDuration(1000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(animation -> {
            startAngle = (float) animation.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    public void stopAnim() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke is centred on the arc's path, so insetting by half its width on every side
        // keeps the outer half from being clipped at the view's edge.
        float inset = paint.getStrokeWidth() / 2;
        bounds.set(getPaddingLeft() + inset, getPaddingTop() + inset,
                getWidth() - getPaddingRight() - inset, getHeight() - getPaddingBottom() - inset);
        canvas.drawArc(bounds, startAngle, 270, false, paint);
    }
}
