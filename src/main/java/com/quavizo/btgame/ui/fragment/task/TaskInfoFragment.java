package com.quavizo.btgame.ui.fragment.task;

import android.os.Bundle;

import com.quavizo.btgame.R;
import com.quavizo.btgame.base.BaseFragment;
import com.quavizo.btgame.base.BasePresenter;

/**
 * The tasks of one kind (1: newcomer tasks, 3: badge tasks).
 */
public class TaskInfoFragment extends BaseFragment {

    public static TaskInfoFragment newInstance(int type) {
        Bundle args = new Bundle();
        args.putInt("type", type);
        TaskInfoFragment fragment = new TaskInfoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected String getBaseFragmentTag() {
        return null;
    }

    @Override
    public int getContentLayout() {
        return R.layout.fragment_plain_titled;
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        initActionBackBarAndTitle("任务");
    }
}
