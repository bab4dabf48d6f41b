package com.auto.silent.mute.ringer.timer.schedule.phone.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

/**
 * An image that shows as a button: it writes its content description over its image, stretched to hold
 * the word, so that a control whose art is a plain shape still says what it does.
 */
public class LabelledImageView extends AppCompatImageView {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int paddingX, paddingY;

    public LabelledImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        paint.setTextSize(14 * metrics.scaledDensity);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(0xDE000000);
        paddingX = Math.round(6 * metrics.density);
        paddingY = Math.round(10 * metrics.density);
        setScaleType(ScaleType.FIT_XY);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = Math.round(paint.measureText(String.valueOf(getContentDescription()))) + 2 * paddingX;
        int height = Math.round(paint.descent() - paint.ascent()) + 2 * paddingY;
        setMeasuredDimension(resolveSize(Math.max(getMeasuredWidth(), width), widthMeasureSpec),
                resolveSize(Math.max(getMeasuredHeight(), height), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawText(String.valueOf(getContentDescription()), getWidth() / 2f,
                (getHeight() - paint.descent() - paint.ascent()) / 2f, paint);
    }
}
