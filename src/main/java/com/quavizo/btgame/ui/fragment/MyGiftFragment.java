/*
 * Fixed-title screen; newInstance writes the type into a fresh argument bundle under "type", and
 * the title is the same for every type.
 */
package com.quavizo.btgame.ui.fragment;

import android.os.Bundle;

import com.quavizo.btgame.base.TitledFragment;

/**
 * 我的礼包; the gift type is kept in the arguments.
 */
public class MyGiftFragment extends TitledFragment {

    public static MyGiftFragment newInstance(int type) {
        MyGiftFragment fragment = new MyGiftFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected String getTitle() {
        return "我的礼包";
    }
}
