/*
 * Returns a constant title; all other behaviour is inherited from TitledFragment.
 */
package com.quavizo.btgame.ui.fragment;

import com.quavizo.btgame.base.TitledFragment;

/**
 * 下载管理
 */
public class DownloadManagerFragment extends TitledFragment {

    @Override
    protected String getTitle() {
        return "下载管理";
    }
}
