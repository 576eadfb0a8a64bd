/*
 * Builds the home feed for game type "0", without a header. getGameData requests the shared page
 * of pageCount games through ApiClient and maps each game to a HomeItem of view type 6. Page 1
 * clears the adapter before adding items, while later pages append. When a later page returns no
 * data, paging ends and one item of view type 3 is appended.
 */
package com.quavizo.btgame.ui.fragment.mainpage;

import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quavizo.btgame.net.ApiClient;
import com.quavizo.btgame.net.DataCallback;
import com.quavizo.btgame.utils.ToastUtils;
import com.quavizo.btgame.model.BaseBean;
import com.quavizo.btgame.model.bean.GameInfoBean;
import com.quavizo.btgame.ui.adapter.HomeItem;
import com.quavizo.btgame.ui.fragment.homepage.AbstractGameHomeFragment;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 精品游戏首页
 *
 */

public class GameNewBoutiqueFragment extends AbstractGameHomeFragment {

    @Override
    protected void initData() {
        super.initData();
        getGameData();
    }

    @Override
    protected void getMoreIndexGames() {
        getGameData();
    }

    private void getGameData() {
        // page and pageCount are inherited, so the base class's load-more logic decides which page
        // this request fetches.
        ApiClient.getInstance().getGameList(null, page, pageCount, new DataCallback() {
            @Override
            public void onData(String data) {
                Type type = new TypeToken<BaseBean<List<GameInfoBean>>>() {
                }.getType();
                BaseBean<List<GameInfoBean>> getInfoBeanBaseBean = new Gson().fromJson(data, type);
                if (getInfoBeanBaseBean != null) {
                    if (getInfoBeanBaseBean.isStateOK()) {
                        if (getInfoBeanBaseBean.getData() != null) {
                            // The adapter is cleared only on page 1, so later pages extend the
                            // list.
                            if (page == 1) {
                                mAdapter.clear();
                            }

                            List<HomeItem> mData = new ArrayList<>();
                            for (GameInfoBean item : getInfoBeanBaseBean.getData()) {
                                mData.add(new HomeItem(6, item));
                            }
                            mAdapter.addAll(mData);

                            mAdapter.notifyDataSetChanged();
                        } else if (page != 1) {
                            page = -1;

                            List<HomeItem> mData = new ArrayList<>();
                            // Appends one item of view type 3 with no game attached, followed by
                            // setNoMore.
                            mData.add(new HomeItem(3));
                            mAdapter.addAll(mData);

                            mAdapter.notifyDataSetChanged();

                            mXrecyclerView.setNoMore(true);
                        }
                    } else {
                        ToastUtils.show(getInfoBeanBaseBean.getMsg());
                    }
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
                afterLoadData();
                mXrecyclerView.refreshComplete();
            }
        });
    }

    @Override
    protected String getBaseFragmentTag() {
        return "首页--精品游戏";
    }

    @Override
    protected String getGame_type() {
        return "0";
    }


    @Override
    protected View createHeaderView() {
        return null;
    }
}
