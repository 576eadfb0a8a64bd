/*
 * Titled screen whose bar shows the title passed to newInstance; a scroll position and an item
 * list are stored alongside it.
 */
package com.quavizo.btgame.ui.fragment.kefu;

import android.os.Bundle;

import com.quavizo.btgame.base.TitledFragment;
import com.quavizo.btgame.model.bean.KefuItemBean;

import java.util.ArrayList;
import java.util.List;

/**
 * A help category's page (plainest form: its title bar).
 */
public class KefuItemFragment extends TitledFragment {

    public static KefuItemFragment newInstance(String title, int scrollPosition, List<KefuItemBean.ItemsBean> items) {
        KefuItemFragment fragment = new KefuItemFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putInt("scrollPosition", scrollPosition);
        // Copied into an ArrayList because putSerializable needs a Serializable, which List is
        // not; a null items list would throw here.
        args.putSerializable("items", new ArrayList<>(items));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected String getTitle() {
        // Requires the arguments set by newInstance; without them getArguments() is null and this
        // throws.
        return getArguments().getString("title");
    }
}
