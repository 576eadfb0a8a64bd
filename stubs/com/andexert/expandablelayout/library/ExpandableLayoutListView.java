// Stand-in for com.andexert.expandablelayout's ExpandableLayoutListView: a list whose rows open on a tap, with the swipe menu its caller sets.
package com.andexert.expandablelayout.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.baoyz.swipemenulistview.SwipeMenuListView;

public class ExpandableLayoutListView extends SwipeMenuListView {

    private boolean canExpand;

    public ExpandableLayoutListView(Context context) {
        super(context);
    }

    public ExpandableLayoutListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCanExpand(boolean canExpand) {
        this.canExpand = canExpand;
    }

    /** While expanding is on, a tapped row toggles its opened (activated) state. */
    @Override
    public boolean performItemClick(View view, int position, long id) {
        // Only flips the row's activated state here, while the library's list opens or closes the
        // row's expandable item instead.
        if (canExpand && view != null) {
            view.setActivated(!view.isActivated());
        }
        return super.performItemClick(view, position, id);
    }
}
