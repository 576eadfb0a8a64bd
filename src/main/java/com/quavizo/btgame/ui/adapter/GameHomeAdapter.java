/*
 * mItems is the caller's list, not a copy, and the add and clear methods change it without
 * notifying. onCreateViewHolder picks a holder from the item's type. onBindViewHolder passes that
 * item's data to the holder, casting it to what the holder expects. Data of the wrong kind throws
 * ClassCastException at bind time.
 */
package com.quavizo.btgame.ui.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavizo.btgame.R;
import com.quavizo.btgame.model.bean.GameGenreBean;
import com.quavizo.btgame.model.bean.GameInfoBean;
import com.quavizo.btgame.ui.fragment.homepage.AbstractGameHomeFragment;
import com.quavizo.btgame.utils.LayoutInflaterUtils;

import java.util.List;

/**
 * The rows of a home page list, drawn by HomeItem kind: games (1, 6), image and video
 * recommendations (2, 7), link recommendations (5), the genre row (8) and the end row (3).
 */
public class GameHomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Activity mActivity;
    private final AbstractGameHomeFragment mFragment;
    private final String game_type;
    /**
     * Held by reference; callers must notify the adapter after changing it here or directly.
     */
    private final List<HomeItem> mItems;

    public GameHomeAdapter(Activity activity, AbstractGameHomeFragment fragment, String game_type, List<HomeItem> items) {
        this.mActivity = activity;
        this.mFragment = fragment;
        this.game_type = game_type;
        this.mItems = items;
    }

    public List<HomeItem> getItems() {
        return mItems;
    }

    public void clearItems() {
        mItems.clear();
    }

    /**
     * clear and clearData are other names for clearItems; addAll and addData are other names for
     * addItems.
     */
    public void clear() {
        clearItems();
    }

    public void clearData() {
        clearItems();
    }

    public void addItems(List<HomeItem> items) {
        mItems.addAll(items);
    }

    public void addAll(List<HomeItem> items) {
        addItems(items);
    }

    public void addData(List<HomeItem> items) {
        addItems(items);
    }

    public void addItem(HomeItem item) {
        mItems.add(item);
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        return mItems.get(position).getType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 2:
            case 7:
                return new GameTypeFigureHolder(inflate(R.layout.item_new_game_type_figure_push, parent));
            case 5:
                return new GameTypeCollectionHolder(inflate(R.layout.item_new_game_type_collection, parent));
            case 3:
                return new EndHolder(inflate(R.layout.layout_home_foot, parent));
            case 8:
                return new GenreHolder(inflate(R.layout.layout_home_genre, parent));
            default:
                // Types 1 and 6, and every type without a case here, including 0, get the common
                // game row.
                return new GameCommonHolder(inflate(R.layout.item_new_game_type_list_common_game, parent));
        }
    }

    private View inflate(int layout, ViewGroup parent) {
        return LayoutInflaterUtils.from(mActivity).inflate(layout, parent, false);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // getData is untyped. It must be a GameInfoBean for game, figure and link rows and a List
        // of GameGenreBean for the genre row; the end row reads nothing.
        Object data = mItems.get(position).getData();
        // setup runs on every bind, before bindData, so each holder has the activity and fragment
        // before its click listener is set.
        if (holder instanceof GameCommonHolder) {
            ((GameCommonHolder) holder).setup(mActivity, mFragment);
            ((GameCommonHolder) holder).bindData((GameInfoBean) data);
        } else if (holder instanceof GameTypeFigureHolder) {
            ((GameTypeFigureHolder) holder).setup(mActivity, mFragment);
            ((GameTypeFigureHolder) holder).bindData((GameInfoBean) data);
        } else if (holder instanceof GameTypeCollectionHolder) {
            ((GameTypeCollectionHolder) holder).setup(mActivity, mFragment);
            ((GameTypeCollectionHolder) holder).bindData((GameInfoBean) data);
        } else if (holder instanceof GenreHolder) {
            ((GenreHolder) holder).bindData((List<GameGenreBean>) data);
        }
    }

    /** The end row: there is nothing more to load. */
    static class EndHolder extends RecyclerView.ViewHolder {
        EndHolder(View itemView) {
            super(itemView);
        }
    }

    /** The genre row at the end of a page: each genre's name. */
    class GenreHolder extends RecyclerView.ViewHolder {
        private final LinearLayout mLlGenreList;

        GenreHolder(View itemView) {
            super(itemView);
            mLlGenreList = itemView.findViewById(R.id.ll_genre_list);
        }

        void bindData(List<GameGenreBean> genreList) {
            // A recycled holder still holds the previous genres, so they are removed before adding
            // the new ones.
            mLlGenreList.removeAllViews();
            for (GameGenreBean genre : genreList) {
                // Inflating with the list as parent but not attached gives each label the parent's
                // layout params; addView then attaches it.
                TextView tvGenre = (TextView) LayoutInflaterUtils.from(mActivity).inflate(R.layout.item_home_genre, mLlGenreList, false);
                tvGenre.setText(genre.getName());
                mLlGenreList.addView(tvGenre);
            }
        }
    }
}
