/*
 * Title-only screen for one try-game task. newInstance stores the task id under "tid" in its
 * arguments, while the title shown is fixed.
 */
package com.quavizo.app.core.view.tryplay;

import com.quavizo.app.base.TitledFragment;
import android.os.Bundle;

/**
 * 试玩详情 (plain form: title bar only).
 */
public class TryGameDetailFragment extends TitledFragment {

    public static TryGameDetailFragment newInstance(int tid) {
        TryGameDetailFragment fragment = new TryGameDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("tid", tid);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected String getTitle() {
        return "试玩详情";
    }
}
