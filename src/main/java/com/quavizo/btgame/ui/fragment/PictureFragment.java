/*
 * Fixed-title screen. newInstance bundles the url list, the starting index into that list and the
 * game type under "urls", "position" and "game_type".
 */
package com.quavizo.btgame.ui.fragment;

import android.os.Bundle;

import com.quavizo.btgame.base.TitledFragment;

import java.util.ArrayList;

/**
 * A game's screenshots, from the tapped one; urls, position and game type are kept in the arguments.
 */
public class PictureFragment extends TitledFragment {

    public static PictureFragment newInstance(ArrayList<String> urls, int position, String game_type) {
        PictureFragment fragment = new PictureFragment();
        Bundle args = new Bundle();
        args.putStringArrayList("urls", urls);
        // The position is meant as an index into urls; nothing here checks its range.
        args.putInt("position", position);
        args.putString("game_type", game_type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected String getTitle() {
        return "游戏截图";
    }
}
