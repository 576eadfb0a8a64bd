package com.quavizo.btgame.base;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.quavizo.btgame.R;
import com.quavizo.btgame.model.UserManager;
import com.quavizo.btgame.ui.activity.FragmentHolderActivity;
import com.quavizo.btgame.ui.fragment.RegisterFragment;

import butterknife.ButterKnife;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import me.yokeyword.fragmentation.SupportActivity;

public abstract class BaseActivity extends SupportActivity {

    private final CompositeDisposable disposables = new CompositeDisposable();

    public abstract int getContentLayout();

    public abstract void bindView(Bundle savedInstanceState);

    public abstract BasePresenter getPresenter();

    /** Whether the layout's title bar shows the activity title with a back button. */
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentLayout());
        ButterKnife.bind(this);
        View titleBar = findViewById(R.id.title_bar);
        if (titleBar != null) {
            titleBar.setVisibility(isToolbarEnabled() ? View.VISIBLE : View.GONE);
            ((TextView) findViewById(R.id.tv_bar_title)).setText(getTitle());
            findViewById(R.id.tv_bar_back).setOnClickListener(v -> onBackPressed());
        }
        bindView(savedInstanceState);
    }

    /** True when a user is logged in; otherwise opens the account screen and returns false. */
    public boolean checkLogin() {
        if (UserManager.getInstance().isLogin()) return true;
        FragmentHolderActivity.startFragmentInActivity(this, new RegisterFragment());
        return false;
    }

    public void addDisposable(Disposable disposable) {
        disposables.add(disposable);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        disposables.clear();
        ButterKnife.unbind(this);
    }
}
