// Stand-in for com.github.jdsjlzx.BaseRecyclerAdapter: a list adapter that inflates one row layout,
// creates the given BaseHolder subclass for it, and binds rows with holder.setDatas(list, position).
package com.github.jdsjlzx;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<BaseHolder<T>> {

    public interface OnItemClickListener<T> {
        void onItemClick(View view, int position, T data);
    }

    private final List<T> mDatas;
    private final int mLayoutRes;
    private final Class<? extends BaseHolder> mHolderClass;
    private final Map<Integer, Object> mTags = new HashMap<>();
    private OnItemClickListener<T> mOnItemClickListener;

    public BaseRecyclerAdapter(List<T> datas, int layoutRes, Class<? extends BaseHolder> holderClass) {
        mDatas = datas != null ? datas : new ArrayList<T>();
        mLayoutRes = layoutRes;
        mHolderClass = holderClass;
    }

    /** Stores a value every holder can read (holder.getTag(key), or mView.getTag(key)). */
    public BaseRecyclerAdapter<T> setTag(int key, Object value) {
        mTags.put(key, value);
        return this;
    }

    public Object getTag(int key) {
        return mTags.get(key);
    }

    public void clear() {
        mDatas.clear();
    }

    public void addAll(List<? extends T> list) {
        if (list != null) mDatas.addAll(list);
    }

    public List<T> getDatas() {
        return mDatas;
    }

    public T getItem(int position) {
        return mDatas.get(position);
    }

    public void setmOnItemClickListener(OnItemClickListener<T> listener) {
        mOnItemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    @SuppressWarnings("unchecked")
    @Override
    public BaseHolder<T> onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(mLayoutRes, parent, false);
        final BaseHolder<T> holder = newHolder(view);
        holder.mTags = mTags;
        for (Map.Entry<Integer, Object> tag : mTags.entrySet()) {
            view.setTag(tag.getKey(), tag.getValue());
        }
        // set before init(), so a holder's own click listener on its row view wins
        view.setOnClickListener(v -> {
            int position = holder.getDataPosition();
            if (mOnItemClickListener != null && position >= 0 && position < mDatas.size()) {
                mOnItemClickListener.onItemClick(v, position, mDatas.get(position));
            }
        });
        holder.init();
        return holder;
    }

    @Override
    public void onBindViewHolder(BaseHolder<T> holder, int position) {
        holder.mDatas = mDatas;
        holder.mPosition = position;
        holder.setDatas(mDatas, position);
    }

    @SuppressWarnings("unchecked")
    private BaseHolder<T> newHolder(View view) {
        try {
            Constructor<? extends BaseHolder> ctor = mHolderClass.getDeclaredConstructor(View.class);
            ctor.setAccessible(true);
            return ctor.newInstance(view);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) throw (RuntimeException) cause;
            throw new IllegalStateException("cannot create " + mHolderClass.getName(), cause);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(mHolderClass.getName()
                    + " needs a (View) constructor (a static or top-level class)", e);
        }
    }
}
