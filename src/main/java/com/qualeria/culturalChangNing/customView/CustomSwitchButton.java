/*
 * Keeps the on/off state in isReceive; performClick and setIsReceive change it and invalidate, and
 * onDraw paints the track and knob from it.
 */
package com.qualeria.culturalChangNing.customView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * On/off switch drawn as a rounded track with a round knob. A tap flips it and reports the new
 * state to the OnMClickListener; setIsReceive sets the state without reporting.
 */
public class CustomSwitchButton extends View {
    private boolean isReceive;
    private OnMClickListener onMClickListener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public interface OnMClickListener {
        void onClick(boolean isReceive);
    }

    public CustomSwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Clickable views turn a tap into performClick, which is where the state flips.
        setClickable(true);
    }

    public void setIsReceive(boolean isReceive) {
        this.isReceive = isReceive;
        invalidate();
    }

    public void setOnMbClickListener(OnMClickListener onMClickListener) {
        this.onMClickListener = onMClickListener;
    }

    @Override
    public boolean performClick() {
        // The state flips before the listener runs, so onClick receives the new value;
        // super.performClick then calls any plain OnClickListener.
        isReceive = !isReceive;
        invalidate();
        if (onMClickListener != null) {
            onMClickListener.onClick(isReceive);
        }
        return super.performClick();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 50 x 30 dp unless the layout gives a size.
        float density = getResources().getDisplayMetrics().density;
        // Example: at density 3 the default is 150 x 90 px; resolveSize keeps an exact layout size
        // and caps the default at an at-most limit.
        setMeasuredDimension(resolveSize((int) (50 * density), widthMeasureSpec),
                resolveSize((int) (30 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        float radius = h / 2f;
        paint.setColor(isReceive ? Color.parseColor("#4CD964") : Color.parseColor("#DDDDDD"));
        rect.set(0, 0, w, h);
        canvas.drawRoundRect(rect, radius, radius, paint);
        paint.setColor(Color.WHITE);
        // Example: a 100 x 60 px view has radius 30, so the knob sits at x 70 when on and x 30
        // when off, with radius 27.
        float knobX = isReceive ? w - radius : radius;
        canvas.drawCircle(knobX, radius, radius - 3, paint);
    }
}
