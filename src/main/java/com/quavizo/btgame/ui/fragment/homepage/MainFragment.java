/*
 * Hosts the home pages as child fragments in fl_main_page. Each page is created on first use and
 * afterwards only hidden or shown, so it keeps its state across tab changes. bindView wires each
 * tab view to switchPage by index, opens page 0 and starts one genre load. The loaded genre list
 * is cached so pages can read it or ask for a reload with a callback.
 */
package com.quavizo.btgame.ui.fragment.homepage;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.quavizo.btgame.R;
import com.quavizo.btgame.base.BaseFragment;
import com.quavizo.btgame.base.BasePresenter;
import com.quavizo.btgame.model.bean.GameGenreBean;
import com.quavizo.btgame.rx.api.ApiManager;
import com.quavizo.btgame.rx.subscriber.SubscriberCallback;
import com.quavizo.btgame.ui.fragment.mainpage.GameNewBTHomeFragment;
import com.quavizo.btgame.ui.fragment.mainpage.GameNewBoutiqueFragment;
import com.quavizo.btgame.ui.fragment.mainpage.GameNewDiscountHomeFragment;
import com.quavizo.btgame.ui.fragment.mainpage.GameNewH5HomeFragment;
import com.quavizo.btgame.ui.fragment.mainpage.GameNewSingleHomeFragment;
import com.quavizo.btgame.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The 首页 tab: a row of page tabs over the five home pages (BT "1", 精选 "0", 折扣 "2", H5 "3",
 * 单机 "4"), one shown at a time. It keeps the genre list the pages show at their end.
 */
public class MainFragment extends BaseFragment {

    /** Answer of getGameGenreData: the genre list, or null when it could not be had. */
    public interface GameGenreCallback {
        void onGameGenreList(List<GameGenreBean> genreList);
    }

    /**
     * Position i in this array is the tab for page i, and createPage must map the same index to
     * the matching fragment.
     */
    private static final int[] TAB_IDS = {R.id.tv_main_tab_bt, R.id.tv_main_tab_boutique,
            R.id.tv_main_tab_discount, R.id.tv_main_tab_h5, R.id.tv_main_tab_single};

    private final Fragment[] pages = new Fragment[TAB_IDS.length];
    /**
     * Stays -1 until the first switchPage, so calling getCurrentPage before bindView would index
     * -1 and throw.
     */
    private int currentPage = -1;
    private List<GameGenreBean> gameGenreList;

    @Override
    public int getContentLayout() {
        return R.layout.fragment_main;
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    @Override
    protected String getBaseFragmentTag() {
        return "首页";
    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        for (int i = 0; i < TAB_IDS.length; i++) {
            final int page = i;
            findViewById(TAB_IDS[i]).setOnClickListener(v -> switchPage(page));
        }
        switchPage(0);
        getGameGenreData(null);
    }

    /** Shows page index (0 BT, 1 精选, 2 折扣, 3 H5, 4 单机), creating it the first time. */
    public void switchPage(int index) {
        // Re-tapping the shown tab does nothing, which avoids hiding and re-showing the same page.
        if (index == currentPage) return;
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        if (currentPage >= 0) transaction.hide(pages[currentPage]);
        if (pages[index] == null) {
            pages[index] = createPage(index);
            // Tagged "page_" plus the index; for example, index 2 gets the tag page_2.
            transaction.add(R.id.fl_main_page, pages[index], "page_" + index);
        } else {
            transaction.show(pages[index]);
        }
        // Allowing state loss lets a tap after onSaveInstanceState still switch pages instead of
        // throwing.
        transaction.commitAllowingStateLoss();
        currentPage = index;
        // Only the tab at index ends up selected; tapping tab 3 selects it and clears the other
        // four.
        for (int i = 0; i < TAB_IDS.length; i++) {
            findViewById(TAB_IDS[i]).setSelected(i == index);
        }
    }

    public Fragment getCurrentPage() {
        return pages[currentPage];
    }

    private Fragment createPage(int index) {
        switch (index) {
            case 0:
                return new GameNewBTHomeFragment();
            case 1:
                return new GameNewBoutiqueFragment();
            case 2:
                return new GameNewDiscountHomeFragment();
            case 3:
                return new GameNewH5HomeFragment();
            default:
                return new GameNewSingleHomeFragment();
        }
    }

    /** The genre list once loaded, else null. */
    public List<GameGenreBean> getGameGenreList() {
        return gameGenreList;
    }

    /** Loads the genre list from the server (kept for getGameGenreList) and hands it to callback. */
    public void getGameGenreData(GameGenreCallback callback) {
        addDisposable(ApiManager.getInstance().getGameGenreList().subscribe(bean -> {
            // Only a state-OK answer with data replaces the cache. A failed answer shows the
            // server message and keeps the previous list, which is null if nothing has loaded yet.
            if (bean.isStateOK() && bean.getData() != null) {
                gameGenreList = new ArrayList<>(bean.getData());
            } else {
                ToastUtils.show(bean.getMsg());
            }
            // The callback gets the current cache, which may be the older list or null.
            if (callback != null) callback.onGameGenreList(gameGenreList);
        }, new SubscriberCallback() {
            @Override
            protected void onAfter() {
                // Hands the current cache over again from SubscriberCallback's onAfter hook; it
                // may be null.
                if (callback != null) callback.onGameGenreList(gameGenreList);
            }
        }));
    }
}
