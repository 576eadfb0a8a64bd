// Stand-in for com.github.jdsjlzx.util.RecyclerViewStateUtils: reads and sets the LoadingFooter
// state of a RecyclerView whose adapter is an LRecyclerViewAdapter (adding the footer if missing).
package com.github.jdsjlzx.util;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.github.jdsjlzx.view.LoadingFooter;

public final class RecyclerViewStateUtils {

    private RecyclerViewStateUtils() {
    }

    public static void setFooterViewState(RecyclerView recyclerView, LoadingFooter.State state) {
        LoadingFooter footer = footer(recyclerView, true);
        if (footer == null) return;
        footer.setState(state);
        if (state == LoadingFooter.State.TheEnd && recyclerView instanceof LRecyclerView) {
            ((LRecyclerView) recyclerView).setNoMore(true);
        }
    }

    /**
     * As the two-argument form, for a paged list: nothing happens while the list holds fewer than
     * {@code pageSize} items (it is all on screen) or the activity is finishing; {@code listener}
     * (may be null) becomes the footer's click listener.
     */
    public static void setFooterViewState(Activity activity, RecyclerView recyclerView, int pageSize,
                                          LoadingFooter.State state, View.OnClickListener listener) {
        if (activity == null || activity.isFinishing() || recyclerView == null) return;
        if (!(recyclerView.getAdapter() instanceof LRecyclerViewAdapter)) return;
        LRecyclerViewAdapter adapter = (LRecyclerViewAdapter) recyclerView.getAdapter();
        if (adapter.getInnerAdapter().getItemCount() < pageSize) return;
        setFooterViewState(recyclerView, state);
        LoadingFooter footer = footer(recyclerView, false);
        if (footer != null) {
            footer.setOnClickListener(listener);
            if (listener == null) footer.setClickable(false);
        }
    }

    /** The footer's state; Normal when the list has no LoadingFooter. */
    public static LoadingFooter.State getFooterViewState(RecyclerView recyclerView) {
        LoadingFooter footer = footer(recyclerView, false);
        return footer == null ? LoadingFooter.State.Normal : footer.getState();
    }

    private static LoadingFooter footer(RecyclerView recyclerView, boolean create) {
        if (recyclerView == null || !(recyclerView.getAdapter() instanceof LRecyclerViewAdapter)) return null;
        LRecyclerViewAdapter adapter = (LRecyclerViewAdapter) recyclerView.getAdapter();
        View footer = adapter.getFooterView();
        if (footer instanceof LoadingFooter) return (LoadingFooter) footer;
        if (!create || footer != null) return null;
        LoadingFooter loadingFooter = new LoadingFooter(recyclerView.getContext());
        adapter.addFooterView(loadingFooter);
        return loadingFooter;
    }
}
