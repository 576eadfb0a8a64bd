/*
 * Draws a progress bar as a thick reached line, then the whole-number percentage, then a thinner
 * unreached line to the right edge. Paints are set up once from the display density; setMax and
 * setProgress keep the values usable and trigger a redraw. onMeasure sizes the height from the
 * text so the label fits.
 */
package com.quavizo.btgame.widget.numberprogressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A horizontal progress bar with the percentage written at the end of the reached part.
 */
public class NumberProgressBar extends View {

    private final Paint reachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint unreachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The default of 100 makes progress read directly as a percentage.
     */
    private int max = 100;
    /**
     * Starts at 0, so a new bar shows only "0%" and the unreached line.
     */
    private int progress;

    public NumberProgressBar(Context context) {
        this(context, null);
    }

    public NumberProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        reachedPaint.setColor(Color.parseColor("#FF7A1A"));
        reachedPaint.setStrokeWidth(3 * density);
        unreachedPaint.setColor(Color.parseColor("#CCCCCC"));
        unreachedPaint.setStrokeWidth(2 * density);
        textPaint.setColor(Color.parseColor("#FF7A1A"));
        textPaint.setTextSize(12 * density);
    }

    public void setMax(int max) {
        // A zero or negative max is ignored, which keeps the divisions in onDraw from dividing by
        // zero.
        if (max > 0) {
            this.max = max;
            invalidate();
        }
    }

    public void setProgress(int progress) {
        // Clamped against the current max: with max 100, setProgress(150) stores 100 and
        // setProgress(-5) stores 0.
        this.progress = Math.max(0, Math.min(progress, max));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The preferred height is 1.5 times the text size plus vertical padding; at density 2 the
        // text is 24px, so 36px plus padding.
        int height = (int) (textPaint.getTextSize() * 1.5f) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Integer division truncates: progress 1 of max 3 shows "33%".
        String text = progress * 100 / max + "%";
        float textWidth = textPaint.measureText(text);
        // The gap on each side of the text is a third of the text size: 8px for 24px text.
        float gap = textPaint.getTextSize() / 3;
        float left = getPaddingLeft();
        float right = getWidth() - getPaddingRight();
        float centerY = getHeight() / 2f;
        // The track left for the reached line excludes the text and both gaps; with left 0, right
        // 300, text width 40 and gap 8 it is 244px, so 50 of 100 ends the line at 122.
        float reachedEnd = left + (right - left - textWidth - 2 * gap) * progress / max;
        // At zero progress no reached line is drawn, and the text starts one gap from the left.
        if (progress > 0) {
            canvas.drawLine(left, centerY, reachedEnd, centerY, reachedPaint);
        }
        // Subtracting half of (descent + ascent) from the centre line centres the text vertically
        // on the bar.
        canvas.drawText(text, reachedEnd + gap, centerY - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
        float unreachedStart = reachedEnd + textWidth + 2 * gap;
        // At full progress the text ends at the right edge (244 + 8 + 40 + 8 = 300 in the earlier
        // example), so no unreached line is drawn.
        if (unreachedStart < right) {
            canvas.drawLine(unreachedStart, centerY, right, centerY, unreachedPaint);
        }
    }
}
