/*
 * Fixed-title screen whose newInstance stores the user id under "uid"; the title is the same for
 * any uid.
 */
package com.quavizo.btgame.ui.fragment.comment;

import android.os.Bundle;

import com.quavizo.btgame.base.TitledFragment;

/**
 * A user's game comments.
 */
public class UserCommentInfoFragment extends TitledFragment {

    public static UserCommentInfoFragment newInstance(String uid) {
        Bundle args = new Bundle();
        args.putString("uid", uid);
        UserCommentInfoFragment fragment = new UserCommentInfoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected String getTitle() {
        return "我的点评";
    }
}
