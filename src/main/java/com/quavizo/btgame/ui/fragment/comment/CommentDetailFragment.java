/*
 * Fixed-title screen; create it through newInstance, which stores the comment's id under
 * "commentId" in a new argument bundle.
 */
package com.quavizo.btgame.ui.fragment.comment;

import android.os.Bundle;

import com.quavizo.btgame.base.TitledFragment;

/**
 * The comment detail page (plainest form: its title bar).
 */
public class CommentDetailFragment extends TitledFragment {

    public static CommentDetailFragment newInstance(String commentId) {
        CommentDetailFragment fragment = new CommentDetailFragment();
        Bundle args = new Bundle();
        // Readers must use this same key to get the id back.
        args.putString("commentId", commentId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected String getTitle() {
        return "评论详情";
    }
}
