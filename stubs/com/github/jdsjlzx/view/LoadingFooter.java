// Stand-in for com.github.jdsjlzx.view.LoadingFooter, the footer row of LRecyclerViewAdapter:
// State.Loading shows 正在加载..., State.TheEnd shows 没有更多了, State.Normal collapses it.
package com.github.jdsjlzx.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quavizo.btgame.R;

public class LoadingFooter extends FrameLayout {

    public enum State {
        Normal, TheEnd, Loading
    }

    private final View mContent;
    private final View mProgress;
    private final TextView mText;
    private State mState = State.Normal;

    public LoadingFooter(Context context) {
        this(context, null);
    }

    public LoadingFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContent = LayoutInflater.from(context).inflate(R.layout.stub_loading_footer, this, false);
        addView(mContent);
        mProgress = mContent.findViewById(R.id.stub_footer_progress);
        mText = (TextView) mContent.findViewById(R.id.stub_footer_text);
        setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setState(State.Normal);
    }

    public State getState() {
        return mState;
    }

    public void setState(State state) {
        mState = state == null ? State.Normal : state;
        boolean shown = mState != State.Normal;
        mContent.setVisibility(shown ? View.VISIBLE : View.GONE);
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp != null) {
            lp.height = shown ? ViewGroup.LayoutParams.WRAP_CONTENT : 0;
            setLayoutParams(lp);
        }
        mProgress.setVisibility(mState == State.Loading ? View.VISIBLE : View.GONE);
        mText.setText(mState == State.TheEnd ? R.string.stub_no_more : R.string.stub_loading);
    }
}
