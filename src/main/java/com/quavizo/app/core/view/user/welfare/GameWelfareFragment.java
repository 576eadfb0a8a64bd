/*
 * Title-only screen whose newInstance stores an int under "type" in its arguments; the title shown
 * is fixed for every type.
 */
package com.quavizo.app.core.view.user.welfare;

import com.quavizo.app.base.TitledFragment;
import android.os.Bundle;

/**
 * 我的福利 (plain form: title bar only).
 */
public class GameWelfareFragment extends TitledFragment {

    public static GameWelfareFragment newInstance(int type) {
        GameWelfareFragment fragment = new GameWelfareFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected String getTitle() {
        return "我的福利";
    }
}
