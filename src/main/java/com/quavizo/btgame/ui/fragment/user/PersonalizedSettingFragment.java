package com.quavizo.btgame.ui.fragment.user;

import android.os.Bundle;

import com.quavizo.btgame.base.TitledFragment;

/**
 * The user's labels. Its activity answers RESULT_OK, so the page that opened it reloads.
 */
public class PersonalizedSettingFragment extends TitledFragment {

    @Override
    protected String getTitle() {
        return "个性标签";
    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        super.bindView(savedInstanceState);
        _mActivity.setResult(android.app.Activity.RESULT_OK);
    }
}
