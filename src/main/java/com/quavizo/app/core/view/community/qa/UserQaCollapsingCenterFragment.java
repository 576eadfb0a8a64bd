/*
 * A title-only screen for a given user. newInstance stores uid and nickname as arguments, and the
 * title is built from the nickname.
 */
package com.quavizo.app.core.view.community.qa;

import android.os.Bundle;

import com.quavizo.app.base.TitledFragment;

/**
 * A user's Q&A centre (plain form: title bar only).
 */
public class UserQaCollapsingCenterFragment extends TitledFragment {

    public static UserQaCollapsingCenterFragment newInstance(String uid, String nickname) {
        UserQaCollapsingCenterFragment fragment = new UserQaCollapsingCenterFragment();
        Bundle bundle = new Bundle();
        bundle.putString("uid", uid);
        bundle.putString("nickname", nickname);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected String getTitle() {
        // Only nickname is read; a null nickname becomes the text "null" in front of the suffix
        // through string concatenation.
        return getArguments().getString("nickname") + "的问答";
    }
}
