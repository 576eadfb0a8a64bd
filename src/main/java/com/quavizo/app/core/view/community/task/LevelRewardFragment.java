/*
 * A TitledFragment whose only content is its fixed title text.
 */
package com.quavizo.app.core.view.community.task;

import com.quavizo.app.base.TitledFragment;

/**
 * 等级奖励 (plain form: title bar only).
 */
public class LevelRewardFragment extends TitledFragment {

    @Override
    protected String getTitle() {
        return "等级奖励";
    }
}
