package com.quavizo.btgame.ui.fragment.user;

import android.os.Bundle;

import com.quavizo.btgame.R;
import com.quavizo.btgame.base.BaseFragment;
import com.quavizo.btgame.base.BasePresenter;

/**
 * The games a user has played, headed by the user's name, avatar and level.
 */
public class UserFootprintFragment extends BaseFragment {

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
        initActionBackBarAndTitle("游戏足迹");
    }
}
