/*
 * Attaches MineFragment's annotated view fields and click handlers to an inflated layout, and
 * detaches the fields again later. bind finds each view by ID in source and casts it into the
 * matching field when there is one. It gives each clickable view a listener that calls the named
 * method on target, and unbind clears the fields afterwards. bind has to run before the fragment
 * reads any of these fields, which stay null until then.
 */
package com.quavizo.btgame.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quavizo.btgame.R;
import com.quavizo.btgame.widget.imageview.BaseImageView;

public class MineFragment$$ViewBinder<T extends MineFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local variable is reused; each listener is attached right after its findRequiredView
    // call, so it lands on the view that was just found.
    View view;
    // findRequiredView fails when the ID is not in source and reports the description string, so
    // every ID used in bind must exist in the inflated layout.
    view = finder.findRequiredView(source, R.id.iv_head_portrait, "field 'ivHeadPortrait' and method 'login'");
    // castView casts to the field's declared type, here BaseImageView, and reports the same kind
    // of description if the cast fails.
    target.ivHeadPortrait = finder.castView(view, R.id.iv_head_portrait, "field 'ivHeadPortrait'");
    // DebouncingOnClickListener ignores a click that arrives while the previous one is still being
    // handled, so a fast double tap calls login only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.login();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_layout_login, "field 'mLlLayoutLogin'");
    target.mLlLayoutLogin = finder.castView(view, R.id.ll_layout_login, "field 'mLlLayoutLogin'");
    // The logged-out panel calls login just as the avatar does, so tapping either one starts the
    // same login check.
    view = finder.findRequiredView(source, R.id.ll_layout_no_login, "field 'mLlLayoutNoLogin' and method 'login'");
    target.mLlLayoutNoLogin = finder.castView(view, R.id.ll_layout_no_login, "field 'mLlLayoutNoLogin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.login();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_username, "field 'mTvUsername'");
    target.mTvUsername = finder.castView(view, R.id.tv_username, "field 'mTvUsername'");
    view = finder.findRequiredView(source, R.id.tv_bind_phone, "field 'mTvBindPhone'");
    target.mTvBindPhone = finder.castView(view, R.id.tv_bind_phone, "field 'mTvBindPhone'");
    // The phone action text is both a field and a click target, so the label that setUserInfo
    // writes is on the same view that calls phoneAction.
    view = finder.findRequiredView(source, R.id.tv_phone_action, "field 'mTvPhoneAction' and method 'phoneAction'");
    target.mTvPhoneAction = finder.castView(view, R.id.tv_phone_action, "field 'mTvPhoneAction'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.phoneAction();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_num_ptb, "field 'tvNumPtb'");
    target.tvNumPtb = finder.castView(view, R.id.tv_num_ptb, "field 'tvNumPtb'");
    view = finder.findRequiredView(source, R.id.tv_num_earnings, "field 'tvNumEarnings'");
    target.tvNumEarnings = finder.castView(view, R.id.tv_num_earnings, "field 'tvNumEarnings'");
    view = finder.findRequiredView(source, R.id.ll_layout_cps_games, "field 'mLlLayoutCpsGames'");
    target.mLlLayoutCpsGames = finder.castView(view, R.id.ll_layout_cps_games, "field 'mLlLayoutCpsGames'");
    // mLlBtModule is the view that bindView shows or hides according to the game menu's show_bt
    // flag.
    view = finder.findRequiredView(source, R.id.ll_bt_module, "field 'mLlBtModule'");
    target.mLlBtModule = finder.castView(view, R.id.ll_bt_module, "field 'mLlBtModule'");
    // From here on the views get only a click handler and no field, because their @OnClick methods
    // have no matching @Bind field.
    view = finder.findRequiredView(source, R.id.ll_reward_for, "method 'applyReward'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.applyReward();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_apply_record, "method 'applyRecord'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.applyRecord();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_kefu_center, "method 'kefuCenter'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.kefuCenter();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_account_security, "method 'accountSecurity'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.accountSecurity();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_recharge, "method 'recharge'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.recharge();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_settings, "method 'settings'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.settings();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_invite_friends, "method 'inviteFriends'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.inviteFriends();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_gift, "method 'myGift'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myGift();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_currency_detail, "method 'currencyDetail'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.currencyDetail();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_message, "method 'toMessage'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toMessage();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_my_activity, "method 'myActivity'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myActivity();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_cps_games, "method 'toCpsGame'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toCpsGame();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_coupons, "method 'toCoupons'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toCoupons();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_download_manager, "method 'toDownloadManager'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toDownloadManager();
      }
    });
  }

  /**
   * Clears exactly the ten fields assigned in bind so the fragment drops its view references; the
   * click listeners stay attached to the views themselves.
   */
  @Override
  public void unbind(T target) {
    target.ivHeadPortrait = null;
    target.mLlLayoutLogin = null;
    target.mLlLayoutNoLogin = null;
    target.mTvUsername = null;
    target.mTvBindPhone = null;
    target.mTvPhoneAction = null;
    target.tvNumPtb = null;
    target.tvNumEarnings = null;
    target.mLlLayoutCpsGames = null;
    target.mLlBtModule = null;
  }
}
