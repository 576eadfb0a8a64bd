// Stand-in for the Fragmentation library's SupportFragment, on the support FragmentManager:
// start pushes a fragment over the activity's content (back stack), pop goes back or finishes
// the activity at its root, startForResult/setFragmentResult deliver onFragmentResult to the starter.
package me.yokeyword.fragmentation;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class SupportFragment extends Fragment implements ISupportFragment {
    private static final String KEY_REQUEST = "fragmentation_request_code";
    private static int sequence;

    protected FragmentActivity _mActivity;
    private int resultCode;
    private Bundle resultData;
    private boolean resultSet;
    private SupportFragment starter;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        _mActivity = (FragmentActivity) context;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (isStarted() && view.getBackground() == null) {
            view.setBackgroundColor(Color.WHITE);
            view.setClickable(true);
        }
    }

    public void start(ISupportFragment toFragment) {
        push((Fragment) toFragment);
    }

    public void startForResult(ISupportFragment toFragment, int requestCode) {
        Fragment fragment = (Fragment) toFragment;
        Bundle args = fragment.getArguments() != null ? fragment.getArguments() : new Bundle();
        args.putInt(KEY_REQUEST, requestCode);
        fragment.setArguments(args);
        ((SupportFragment) fragment).starter = this;
        push(fragment);
    }

    /**
     * Always adds to android.R.id.content, whereas Fragmentation starts the new fragment in the
     * container of the fragment that calls start.
     */
    private void push(Fragment fragment) {
        _mActivity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment, "fragmentation_" + (++sequence))
                .addToBackStack(null)
                .commitAllowingStateLoss();
    }

    /** True when this fragment was pushed by start/startForResult. */
    private boolean isStarted() {
        return getTag() != null && getTag().startsWith("fragmentation_");
    }

    public void pop() {
        FragmentManager fm = _mActivity.getSupportFragmentManager();
        if (isStarted() && fm.getBackStackEntryCount() > 0) {
            fm.popBackStack();
        } else {
            // At the root, this finishes the activity and passes a setFragmentResult result to
            // Activity.setResult; Fragmentation's pop only pops the back stack and never finishes
            // the activity.
            if (resultSet) {
                Intent data = new Intent();
                if (resultData != null) data.putExtras(resultData);
                _mActivity.setResult(resultCode, data);
            }
            _mActivity.finish();
        }
    }

    public void setFragmentResult(int resultCode, Bundle bundle) {
        this.resultCode = resultCode;
        this.resultData = bundle;
        this.resultSet = true;
    }

    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Bundle args = getArguments();
        if (args == null || !args.containsKey(KEY_REQUEST) || starter == null) return;
        starter.onFragmentResult(args.getInt(KEY_REQUEST), resultSet ? resultCode : 0, resultData);
        starter = null;
    }

    public ISupportFragment getPreFragment() {
        java.util.List<Fragment> fragments = _mActivity.getSupportFragmentManager().getFragments();
        int index = fragments.indexOf(this);
        return index > 0 && fragments.get(index - 1) instanceof ISupportFragment
                ? (ISupportFragment) fragments.get(index - 1) : null;
    }

    protected void hideSoftInput() {
        View view = _mActivity.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) _mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    protected void showSoftInput(View view) {
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) _mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }
}
