/*
 * A TitledFragment whose only content is its fixed title text.
 */
package com.quavizo.app.core.view.community.task;

import com.quavizo.app.base.TitledFragment;

/**
 * 新手任务 (plain form: title bar only).
 */
public class NewbieTaskListFragment extends TitledFragment {

    @Override
    protected String getTitle() {
        return "新手任务";
    }
}
