/*
 * A titled footprint screen: newInstance bundles the list kind, user id, nickname, avatar and
 * level under keys named like the parameters. type and userLevel are stored as ints and the rest
 * as strings, and getTitle supplies the fixed header.
 */
package com.quavizo.btgame.ui.fragment.user;

import android.os.Bundle;

import com.quavizo.btgame.base.TitledFragment;

/**
 * The games a user has played, headed by the user's name, avatar and level.
 */
public class UserFootprintFragment extends TitledFragment {

    public static UserFootprintFragment newInstance(int type, String uid, String nickName, String userIcon, int userLevel) {
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putString("uid", uid);
        args.putString("nickName", nickName);
        args.putString("userIcon", userIcon);
        args.putInt("userLevel", userLevel);
        UserFootprintFragment fragment = new UserFootprintFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected String getTitle() {
        return "游戏足迹";
    }
}
