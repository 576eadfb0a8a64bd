/*
 * The caller's fragment instance is not passed on. Only its class name and arguments travel in the
 * intent, and bindView builds a new instance from them. State held outside getArguments is
 * therefore lost. The class needs a public no-argument constructor for Fragment.instantiate.
 */
package com.quavizo.btgame.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.quavizo.btgame.R;
import com.quavizo.btgame.base.BaseActivity;
import com.quavizo.btgame.base.BasePresenter;

import me.yokeyword.fragmentation.SupportFragment;

/**
 * Opens one fragment alone; its class and arguments travel in the intent.
 */
public class FragmentHolderActivity extends BaseActivity {

    private static final String EXTRA_FRAGMENT = "fragment_class";
    private static final String EXTRA_ARGS = "fragment_args";

    public static void startFragmentInActivity(Context context, SupportFragment fragment) {
        Intent intent = intentFor(context, fragment);
        // Starting from a non-Activity context such as the application needs NEW_TASK; an Activity
        // context keeps the current task.
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void startFragmentForResult(Activity activity, SupportFragment fragment, int requestCode) {
        // The result goes back to the activity's onActivityResult under requestCode.
        activity.startActivityForResult(intentFor(activity, fragment), requestCode);
    }

    /**
     * start and both launch overloads are only other names for the two methods above.
     */
    public static void start(Context context, SupportFragment fragment) {
        startFragmentInActivity(context, fragment);
    }

    public static void launch(Context context, SupportFragment fragment) {
        startFragmentInActivity(context, fragment);
    }

    public static void launch(Activity activity, SupportFragment fragment, int requestCode) {
        startFragmentForResult(activity, fragment, requestCode);
    }

    private static Intent intentFor(Context context, SupportFragment fragment) {
        return new Intent(context, FragmentHolderActivity.class)
                .putExtra(EXTRA_FRAGMENT, fragment.getClass().getName())
                .putExtra(EXTRA_ARGS, fragment.getArguments());
    }

    @Override
    public int getContentLayout() {
        return R.layout.activity_fragment_holder;
    }

    @Override
    protected boolean isToolbarEnabled() {
        // The hosted fragment draws its own screen, so the base class's toolbar is turned off.
        return false;
    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        // On recreation the fragment manager restores the fragment by itself; adding it again here
        // would stack a second copy.
        if (savedInstanceState != null) return;
        // Fragment.instantiate creates the class by reflection and throws if it cannot be found or
        // built.
        Fragment fragment = Fragment.instantiate(this, getIntent().getStringExtra(EXTRA_FRAGMENT),
                getIntent().getBundleExtra(EXTRA_ARGS));
        getSupportFragmentManager().beginTransaction().add(R.id.fl_container, fragment).commit();
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }
}
