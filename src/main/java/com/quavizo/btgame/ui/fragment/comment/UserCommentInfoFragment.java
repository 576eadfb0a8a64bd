package com.quavizo.btgame.ui.fragment.comment;

import android.os.Bundle;

import com.quavizo.btgame.R;
import com.quavizo.btgame.base.BaseFragment;
import com.quavizo.btgame.base.BasePresenter;

/**
 * A user's game comments.
 */
public class UserCommentInfoFragment extends BaseFragment {

    public static UserCommentInfoFragment newInstance(String uid) {
        Bundle args = new Bundle();
        args.putString("uid", uid);
        UserCommentInfoFragment fragment = new UserCommentInfoFragment();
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
        initActionBackBarAndTitle("我的点评");
    }
}
