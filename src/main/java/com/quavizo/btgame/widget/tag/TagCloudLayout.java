/*
 * A flow layout for tags. onMeasure and onLayout walk the visible children with the same rule,
 * starting a new row when the next child would pass the available width, so the measured size
 * matches the positions laid out. Each row is as tall as its tallest child.
 */
package com.quavizo.btgame.widget.tag;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its tag views out left to right, starting a new row when one does not fit.
 */
public class TagCloudLayout extends ViewGroup {

    public TagCloudLayout(Context context) {
        super(context);
    }

    public TagCloudLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An UNSPECIFIED width gives no limit, so every tag stays on a single row.
        int maxWidth = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? Integer.MAX_VALUE : MeasureSpec.getSize(widthMeasureSpec);
        int x = 0, y = 0, rowHeight = 0, width = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // GONE children are skipped in both passes, so they take no space and do not split
            // rows.
            if (child.getVisibility() == GONE) continue;
            // Each child is measured with the parent's own specs, so a single tag can be as wide
            // as the whole row.
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            // x > 0 keeps a tag wider than the row on its own row instead of leaving an empty one;
            // with a 300px limit and widths 120, 120 and 100, the third tag starts a new row
            // because 240 + 100 > 300.
            if (x > 0 && x + child.getMeasuredWidth() > maxWidth) {
                x = 0;
                y += rowHeight;
                rowHeight = 0;
            }
            x += child.getMeasuredWidth();
            // The measured width is the widest row: 240 in the example above.
            width = Math.max(width, x);
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        // The height is every finished row plus the last row's height; resolveSize then fits both
        // values to the parent's specs.
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(y + rowHeight, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The row limit is the width actually assigned, so the wrapping matches onMeasure when the
        // view got the width it was measured with.
        int x = 0, y = 0, rowHeight = 0, maxWidth = r - l;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            if (x > 0 && x + child.getMeasuredWidth() > maxWidth) {
                x = 0;
                y += rowHeight;
                rowHeight = 0;
            }
            // Positions are relative to this layout's top-left corner and use the sizes from the
            // measure pass.
            child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
            x += child.getMeasuredWidth();
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
    }
}
