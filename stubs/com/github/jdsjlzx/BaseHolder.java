// Stand-in for com.github.jdsjlzx.BaseHolder, the row holder of BaseRecyclerAdapter: created by the
// adapter through its (View) constructor, init() finds the views, setDatas(list, position) binds a row.
package com.github.jdsjlzx;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class BaseHolder<T> extends RecyclerView.ViewHolder {
    /** The row view (same as itemView). */
    public View mView;
    public Context mContext;
    protected List<T> mDatas;
    protected int mPosition = -1;
    Map<Integer, Object> mTags = Collections.emptyMap();

    public BaseHolder(View itemView) {
        super(itemView);
        mView = itemView;
        mContext = itemView.getContext();
    }

    /** Called once by the adapter right after construction (tags already set): find views here. */
    public void init() {
    }

    /** Binds row {@code position} of {@code datas}; subclasses call super first. */
    public void setDatas(List<T> datas, int position) {
        mDatas = datas;
        mPosition = position;
    }

    /** The adapter's tag for {@code key} (set with BaseRecyclerAdapter.setTag), or null. */
    public Object getTag(int key) {
        return mTags.get(key);
    }

    /** The item bound last, or null. */
    public T getData() {
        return mDatas != null && mPosition >= 0 && mPosition < mDatas.size() ? mDatas.get(mPosition) : null;
    }

    /** The data position bound last (not counting header rows of a wrapping adapter). */
    public int getDataPosition() {
        return mPosition;
    }
}
