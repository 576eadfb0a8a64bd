/*
 * Hosts the four bottom tabs and keeps one fragment alive per tab, swapping them by hiding and
 * showing rather than replacing. bindView wires each tab view to switchTab, puts the saved icons
 * on it, creates the fragments and then shows home. switchTab tracks currentTab and the views'
 * selected state, and that state picks each icon's look. Intents arriving at creation or later go
 * through handleAction.
 */
package com.quavizo.btgame;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.quavizo.app.core.view.community.task.TaskCenterFragment;
import com.quavizo.btgame.base.BaseActivity;
import com.quavizo.btgame.base.BasePresenter;
import com.quavizo.btgame.rx.bean.SplashBean;
import com.quavizo.btgame.ui.fragment.gamelistpage.GameCenterFragment;
import com.quavizo.btgame.ui.fragment.homepage.MainFragment;
import com.quavizo.btgame.ui.activity.FragmentHolderActivity;
import com.quavizo.btgame.ui.fragment.user.NewMineFragment;
import com.quavizo.btgame.ui.fragment.homepage.MessageFragment;

import java.io.File;

import me.yokeyword.fragmentation.SupportFragment;

/**
 * The main screen: bottom tabs 首页, 游戏 (centre button), 消息 and 我的, each showing its
 * fragment. Tab icons are the files the splash saved under menu/, else the built-in ones.
 */
public class MainActivity extends BaseActivity {

    /**
     * Tab indexes into TAB_IDS, TAB_ICONS and tabFragments alike, so the three arrays must keep
     * the same order.
     */
    public static final int TAB_HOME = 0;
    public static final int TAB_GAME = 1;
    public static final int TAB_MESSAGE = 2;
    public static final int TAB_MINE = 3;

    private static final int[] TAB_IDS = {R.id.tab_home, R.id.tab_game, R.id.tab_message, R.id.tab_mine};
    /**
     * Base names of the icon files: name.png is the normal look and name_in.png the selected one.
     */
    private static final String[] TAB_ICONS = {"ic_main_tab_home", "ic_main_tab_game", "ic_main_tab_new", "ic_main_tab_user"};

    private final SupportFragment[] tabFragments = new SupportFragment[TAB_IDS.length];
    /**
     * -1 means no tab is shown yet, so the first switchTab is neither skipped nor hides anything.
     */
    private int currentTab = -1;

    @Override
    public int getContentLayout() {
        return R.layout.activity_main;
    }

    @Override
    protected boolean isToolbarEnabled() {
        return false;
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        // This may be null when external storage is unavailable; loadTabIcon then returns null and
        // the layout's own icons stay.
        File menuDir = getExternalFilesDir("menu");
        for (int i = 0; i < TAB_IDS.length; i++) {
            final int tab = i;
            View tabView = findViewById(TAB_IDS[i]);
            tabView.setOnClickListener(v -> switchTab(tab));
            Drawable icon = loadTabIcon(menuDir, TAB_ICONS[i]);
            // The tab view's first child must be the ImageView that carries the icon.
            if (icon != null) {
                ((ImageView) ((ViewGroup) tabView).getChildAt(0)).setImageDrawable(icon);
            }
        }
        tabFragments[TAB_HOME] = new MainFragment();
        tabFragments[TAB_GAME] = GameCenterFragment.newInstance("1");
        tabFragments[TAB_MINE] = NewMineFragment.newInstance(1);
        tabFragments[TAB_MESSAGE] = new MessageFragment();
        // The fragments must exist before this call, because switchTab ignores a tab whose
        // fragment is null.
        switchTab(TAB_HOME);
        handleAction(getIntent());
    }

    /** The saved icons as a selector (file_in when selected), or null when not saved. */
    private Drawable loadTabIcon(File dir, String name) {
        File normal = new File(dir, name + ".png");
        File selected = new File(dir, name + "_in.png");
        // Without the normal file no saved icon is used, even if the _in file exists.
        if (dir == null || !normal.exists()) return null;
        StateListDrawable drawable = new StateListDrawable();
        if (selected.exists()) {
            // The selected state goes in first because a StateListDrawable uses the first entry
            // that matches, and the empty set added last matches every state. With only name.png
            // saved, the tab looks the same selected or not.
            drawable.addState(new int[]{android.R.attr.state_selected},
                    new BitmapDrawable(getResources(), BitmapFactory.decodeFile(selected.getPath())));
        }
        drawable.addState(new int[]{}, new BitmapDrawable(getResources(), BitmapFactory.decodeFile(normal.getPath())));
        return drawable;
    }

    public void switchTab(int tab) {
        // tab must be one of the TAB_ constants; tapping the tab already shown does nothing.
        if (tab == currentTab || tabFragments[tab] == null) return;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (currentTab >= 0 && tabFragments[currentTab] != null) {
            transaction.hide(tabFragments[currentTab]);
        }
        // A fragment is added under the tag tab_N the first time it is shown and only shown
        // afterwards, so it keeps its views and state across switches.
        if (tabFragments[tab].isAdded()) {
            transaction.show(tabFragments[tab]);
        } else {
            transaction.add(R.id.fl_main_content, tabFragments[tab], "tab_" + tab);
        }
        // Unlike commit, this does not throw after the activity has saved its state; such a change
        // may be lost on restore.
        transaction.commitAllowingStateLoss();
        currentTab = tab;
        // Exactly one tab view ends up selected, which picks the _in picture in loadTabIcon's
        // selector.
        for (int i = 0; i < TAB_IDS.length; i++) {
            findViewById(TAB_IDS[i]).setSelected(i == tab);
        }
    }

    public int getCurrentTab() {
        return currentTab;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleAction(intent);
    }

    /** The splash image's tap: opens the page its JSON names. */
    private void handleAction(Intent intent) {
        if (!"action_splash_jump".equals(intent.getStringExtra("action"))) return;
        SplashBean bean = new Gson().fromJson(intent.getStringExtra("action_json"), SplashBean.class);
        if (bean != null && !TextUtils.isEmpty(bean.getUrl())) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(bean.getUrl())));
        }
    }

    /** Opens the task center. */
    public void showTaskCenter() {
        FragmentHolderActivity.launch(this, new TaskCenterFragment());
    }

    /**
     * Results of screens a tab fragment opened through FragmentHolderActivity with this activity
     * (startFragmentForResult) go to the tab fragments; the fragments' own requests are routed by
     * the FragmentActivity already.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The support FragmentActivity puts a fragment's index in the upper 16 bits of the
        // requests it starts, so zero there marks a request of the activity itself (300 stays
        // 300). Every fragment the manager holds gets such a result and must check the code
        // itself; BaseFragment takes 300 as a share's return.
        if ((requestCode >> 16) == 0) {
            for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /** Shows the 我的 tab. */
    public void mineClick() {
        switchTab(TAB_MINE);
    }

    public boolean isOnHomeTabFragment() {
        return currentTab == TAB_HOME;
    }

    /** Shows the 消息 tab. */
    public void messageClick() {
        switchTab(TAB_MESSAGE);
    }
}
