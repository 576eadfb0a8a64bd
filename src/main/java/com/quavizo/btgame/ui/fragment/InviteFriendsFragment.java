/*
 * Title-only screen built by newInstance, which stores the game id under "gameid"; the title does
 * not depend on it.
 */
package com.quavizo.btgame.ui.fragment;

import android.os.Bundle;

import com.quavizo.btgame.base.TitledFragment;

/**
 * 邀请好友 (plain form: title bar only).
 */
public class InviteFriendsFragment extends TitledFragment {

    public static InviteFriendsFragment newInstance(String gameid) {
        InviteFriendsFragment fragment = new InviteFriendsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("gameid", gameid);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected String getTitle() {
        return "邀请好友";
    }
}
