/*
 * Fixed-title screen; newInstance stores the two strings under "sfzname" and "sfzid" as arguments,
 * and the title does not depend on them.
 */
package com.quavizo.btgame.ui.fragment.kefu;

import android.os.Bundle;

import com.quavizo.btgame.base.TitledFragment;

/**
 * The real-name certification page (plainest form: its title bar).
 */
public class CertificationFragment extends TitledFragment {

    public static CertificationFragment newInstance(String sfzname, String sfzid) {
        CertificationFragment fragment = new CertificationFragment();
        Bundle args = new Bundle();
        args.putString("sfzname", sfzname);
        args.putString("sfzid", sfzid);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected String getTitle() {
        return "实名认证";
    }
}
