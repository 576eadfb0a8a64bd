/*
 * A titled screen whose only input is the task kind: newInstance stores it as an int under "type",
 * and getTitle supplies the fixed header text.
 */
package com.quavizo.btgame.ui.fragment.task;

import android.os.Bundle;

import com.quavizo.btgame.base.TitledFragment;

/**
 * The tasks of one kind (1: newcomer tasks, 3: badge tasks).
 */
public class TaskInfoFragment extends TitledFragment {

    public static TaskInfoFragment newInstance(int type) {
        Bundle args = new Bundle();
        args.putInt("type", type);
        TaskInfoFragment fragment = new TaskInfoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected String getTitle() {
        return "任务";
    }
}
