/*
 * Cycles through the titles of a list of RollDataBean items. A main-thread Handler reposts a
 * Runnable every INTERVAL to show the next title; setData and attach restart the cycle and detach
 * stops it. A click reports the index of the title currently shown.
 */
package com.quavizo.btgame.widget.scrolltextview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.TextView;

import com.quavizo.btgame.model.bean.RollDataBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the titles of its RollDataBeans one after another, changing every few seconds; a tap
 * reports the line shown.
 */
public class ScrollTextView extends TextView {

    public interface OnItemClickListener {
        void onItemClick(int position, TextView mTextView);
    }

    /**
     * Milliseconds between title changes.
     */
    private static final long INTERVAL = 3000;

    /**
     * A private copy of the caller's list, so later changes to that list do not affect what is
     * shown.
     */
    private final List<RollDataBean> data = new ArrayList<>();
    /**
     * Bound to the main looper, so setText in the runnable always runs on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int position;
    private OnItemClickListener listener;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (data.isEmpty()) return;
            // The index wraps around: with three items, position 2 moves to 0.
            position = (position + 1) % data.size();
            setText(data.get(position).getTitle());
            // The runnable reposts itself, so it keeps running until removeCallbacks is called.
            handler.postDelayed(this, INTERVAL);
        }
    };

    public ScrollTextView(Context context) {
        super(context);
    }

    public ScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(List<RollDataBean> list) {
        // Pending callbacks are removed first, so replacing the data never leaves two update
        // cycles running.
        handler.removeCallbacks(next);
        data.clear();
        if (list != null) data.addAll(list);
        position = 0;
        // An empty or null list clears the text and leaves the click listener silent.
        setText(data.isEmpty() ? "" : data.get(0).getTitle());
        // A single item has nothing to cycle to, so no update is scheduled.
        if (data.size() > 1) handler.postDelayed(next, INTERVAL);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
        // This replaces any click listener set earlier on the view.
        setOnClickListener(v -> {
            // position is the index of the title currently shown, so the report matches what the
            // user tapped.
            if (this.listener != null && !data.isEmpty()) this.listener.onItemClick(position, this);
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Removing before reposting stops a cycle already started by setData from running twice
        // after attach.
        handler.removeCallbacks(next);
        if (data.size() > 1) handler.postDelayed(next, INTERVAL);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the cycle so a detached view no longer receives updates.
        handler.removeCallbacks(next);
    }
}
