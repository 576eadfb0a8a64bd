/*
 * Connects FeedbackFragment's @Bind fields and @OnClick methods to the views of its layout. bind
 * looks up each view by id as a required view, casts it into the matching field, and gives the
 * commit button and both theme-picker views debounced click listeners. The two theme views share
 * one handler, chooseFeedBackTheme. unbind clears only the three view fields; the click listeners
 * stay on the views.
 */
package com.quavizo.btgame.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quavizo.btgame.R;

public class FeedbackFragment$$ViewBinder<T extends FeedbackFragment> implements ButterKnife.ViewBinder<T> {

  /**
   * source is the root that finder searches, and target is the fragment whose fields and methods
   * get wired.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_instructions, "field 'tvInstructions'");
    target.tvInstructions = finder.castView(view, R.id.tv_instructions, "field 'tvInstructions'");
    view = finder.findRequiredView(source, R.id.et_feedback, "field 'etFeedBack'");
    target.etFeedBack = finder.castView(view, R.id.et_feedback, "field 'etFeedBack'");
    view = finder.findRequiredView(source, R.id.et_user_qq_number, "field 'mEtUserQqNumber'");
    target.mEtUserQqNumber = finder.castView(view, R.id.et_user_qq_number, "field 'mEtUserQqNumber'");
    view = finder.findRequiredView(source, R.id.btn_commit, "method 'commit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.commit();
      }
    });
    // This view and the icon below both call chooseFeedBackTheme, so either one opens the same
    // picker.
    view = finder.findRequiredView(source, R.id.tv_feedback_theme, "method 'chooseFeedBackTheme'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.chooseFeedBackTheme();
      }
    });
    view = finder.findRequiredView(source, R.id.iv_choose_feedback_theme, "method 'chooseFeedBackTheme'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.chooseFeedBackTheme();
      }
    });
  }

  /**
   * Only the field references are released here; the view listeners set in bind are not removed.
   */
  @Override public void unbind(T target) {
    target.tvInstructions = null;
    target.etFeedBack = null;
    target.mEtUserQqNumber = null;
  }
}
