// Stand-in for XRecyclerView's load-more footer row: 正在加载... while loading, 没有更多了 at the
// end of the list, collapsed (height 0) otherwise.
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quavizo.btgame.R;

public class LoadingMoreFooter extends FrameLayout {
    public static final int STATE_LOADING = 0;
    public static final int STATE_COMPLETE = 1;
    public static final int STATE_NOMORE = 2;

    private final View mContent;
    private final View mProgress;
    private final TextView mText;
    private int mState = -1;

    public LoadingMoreFooter(Context context) {
        super(context);
        mContent = LayoutInflater.from(context).inflate(R.layout.stub_loading_footer, this, false);
        addView(mContent);
        mProgress = mContent.findViewById(R.id.stub_footer_progress);
        mText = (TextView) mContent.findViewById(R.id.stub_footer_text);
        setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setState(STATE_COMPLETE);
    }

    public int getState() {
        return mState;
    }

    public void setState(int state) {
        mState = state;
        boolean shown = state != STATE_COMPLETE;
        mContent.setVisibility(shown ? View.VISIBLE : View.GONE);
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp != null) {
            lp.height = shown ? ViewGroup.LayoutParams.WRAP_CONTENT : 0;
            setLayoutParams(lp);
        }
        mProgress.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.GONE);
        mText.setText(state == STATE_NOMORE ? R.string.stub_no_more : R.string.stub_loading);
    }
}
