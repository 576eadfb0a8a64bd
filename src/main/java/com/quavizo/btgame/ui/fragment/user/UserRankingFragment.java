/*
 * A titled ranking screen: newInstance stores the ranking kind as a string under "rankType"
 * exactly as given, and getTitle returns the same header for every kind.
 */
package com.quavizo.btgame.ui.fragment.user;

import android.os.Bundle;

import com.quavizo.btgame.base.TitledFragment;

/**
 * A user ranking: "intergral" (level), "pay_week" (spending this week) or "sign" (activity).
 */
public class UserRankingFragment extends TitledFragment {

    public static UserRankingFragment newInstance(String rankType) {
        Bundle args = new Bundle();
        args.putString("rankType", rankType);
        UserRankingFragment fragment = new UserRankingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected String getTitle() {
        return "排行榜";
    }
}
