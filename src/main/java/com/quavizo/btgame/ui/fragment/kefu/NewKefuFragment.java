/*
 * Shows a help screen built from the bundled "kefu.json" asset: each parsed KefuItemBean becomes a
 * list row with a title, an icon resolved by name, and a grid of sub-item titles, and two bordered
 * buttons lead to feedback and customer service. bindView calls initViews before initList, because
 * initList needs mRecyclerView to be found first. Tapping a grid cell opens that category's detail
 * screen with the cell's index as the scroll position, and tapping the row itself passes -1. The
 * feedback button opens its screen only when checkLogin returns true.
 */
package com.quavizo.btgame.ui.fragment.kefu;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quavizo.btgame.R;
import com.quavizo.btgame.base.BaseFragment;
import com.quavizo.btgame.base.BasePresenter;
import com.quavizo.btgame.ui.fragment.FeedbackFragment;
import com.quavizo.btgame.utils.LayoutInflaterUtils;
import com.quavizo.btgame.utils.ResourceUtil;
import com.quavizo.btgame.model.bean.KefuItemBean;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.List;

public class NewKefuFragment extends BaseFragment implements View.OnClickListener {
    private RecyclerView mRecyclerView;
    private TextView mTvKefuFeedback;
    private TextView mTvKefuCustomerService;

    @Override
    public int getContentLayout() {
        return R.layout.fragment_new_kefu;
    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        initActionBackBarAndTitle("");
        // The same color that onHiddenChanged reapplies.
        setStatusBarNoLimit(0xcccccc);
        initViews();
        initList();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Restores the status bar color each time the fragment is shown again after being
            // hidden.
            setStatusBarNoLimit(0xcccccc);
        }
    }

    @Override
    protected String getBaseFragmentTag() {
        return null;
    }

    @Override
    public BasePresenter getPresenter() {
        // There is no presenter; the list data comes only from the local asset.
        return null;
    }

    private void initViews() {
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mTvKefuFeedback = (TextView) findViewById(R.id.tv_kefu_feedback);
        mTvKefuCustomerService = (TextView) findViewById(R.id.tv_kefu_customer_service);

        // Each button gets its own GradientDrawable, because a Drawable keeps one set of bounds
        // and cannot serve two views at once. Multiplying by density turns dp into pixels; at a
        // density of 3 the radius is 15px and the stroke is 3px.
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(5 * density);
        gradientDrawable.setStroke((int) (1 * density), ContextCompat.getColor(_mActivity, R.color.color_cccccc));
        mTvKefuFeedback.setBackground(gradientDrawable);

        GradientDrawable gradientDrawable2 = new GradientDrawable();
        gradientDrawable2.setCornerRadius(5 * density);
        gradientDrawable2.setStroke((int) (1 * density), ContextCompat.getColor(_mActivity, R.color.color_cccccc));
        mTvKefuCustomerService.setBackground(gradientDrawable2);

        mTvKefuFeedback.setOnClickListener(this);
        mTvKefuCustomerService.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_kefu_feedback:
                // If checkLogin returns false, nothing is started from here.
                if (checkLogin()) {
                    start(new FeedbackFragment());
                }
                break;
            case R.id.tv_kefu_customer_service:
                start(new KefuCenterFragment());
                break;
            default:
                break;
        }
    }

    private void initList() {
        // Any failure while reading or parsing is caught and printed, and the list is then left
        // without an adapter.
        try {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(_mActivity);
            mRecyclerView.setLayoutManager(linearLayoutManager);

            String kefuJson = getKefuJson();

            // The anonymous TypeToken subclass keeps the generic type List<KefuItemBean>, so Gson
            // builds KefuItemBean elements rather than generic maps.
            Type type = new TypeToken<List<KefuItemBean>>() {
            }.getType();

            List<KefuItemBean> kefuItemBeans = new Gson().fromJson(kefuJson, type);
            KefuAdapter kefuAdapter = new KefuAdapter(kefuItemBeans);
            mRecyclerView.setAdapter(kefuAdapter);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * scrollPosition is the index of the tapped grid cell, or -1 when the whole row was tapped.
     */
    public void toKefuItemDetail(KefuItemBean bean, int scrollPosition) {
        start(KefuItemFragment.newInstance(bean.getTitle(), scrollPosition, bean.getItems()));
    }

    /**
     * Adapter with one row per parsed KefuItemBean, keeping the list it was given.
     */
    class KefuAdapter extends RecyclerView.Adapter {
        private List<KefuItemBean> beans;

        public KefuAdapter(List<KefuItemBean> beans) {
            this.beans = beans;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            // Because the parent is null, the layout params on the item layout's root are not
            // applied.
            View view = LayoutInflaterUtils.getInflater(_mActivity).inflate(R.layout.item_new_kefu, null);
            KefuItemViewHolder myViewHolder = new KefuItemViewHolder(view);
            // Stores the enclosing fragment on each row view under R.id.tag_first.
            view.setTag(R.id.tag_first, NewKefuFragment.this);
            return myViewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder myViewHolder, int i) {
            KefuItemViewHolder itemViewHolder = (KefuItemViewHolder) myViewHolder;
            itemViewHolder.bind(beans.get(i));
        }

        @Override
        public int getItemCount() {
            return beans.size();
        }
    }

    class KefuItemViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private ImageView icon;
        private GridView gridView;
        private LinearLayout itemLayout;

        public KefuItemViewHolder(View itemView) {
            super(itemView);
            itemLayout = (LinearLayout) itemView.findViewById(R.id.ll_kefu_item);
            icon = (ImageView) itemView.findViewById(R.id.ic_kefu_icon);
            titleView = (TextView) itemView.findViewById(R.id.tv_kefu_title_1);
            gridView = (GridView) itemView.findViewById(R.id.grid);
        }

        /**
         * A new grid adapter and new listeners are set on every bind, because a recycled holder
         * receives a different bean. The listeners capture that bean.
         */
        public void bind(KefuItemBean bean) {
            titleView.setText(bean.getTitle());

            // The icon is looked up by the bean's res name in the mipmap resources.
            int icoId = ResourceUtil.getResourceId(mContext, "mipmap", bean.getRes());
            icon.setImageResource(icoId);

            ItemsAdapter itemsAdapter = new ItemsAdapter(bean.getItems());

            gridView.setAdapter(itemsAdapter);
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The grid position becomes the scroll position; tapping the third cell passes
                    // 2.
                    toKefuItemDetail(bean, position);
                }
            });
            itemLayout.setOnClickListener(v -> openDetail(bean, v));
        }

        private void openDetail(KefuItemBean bean, View v) {
            toKefuItemDetail(bean, -1);
        }
    }

    /**
     * Fills one row's grid with sub-item titles. A null list is treated as zero cells.
     */
    class ItemsAdapter extends BaseAdapter {
        private List<KefuItemBean.ItemsBean> items;

        public ItemsAdapter(List<KefuItemBean.ItemsBean> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public Object getItem(int position) {
            // Click handling works from the position, so no item object is returned here.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return items.get(position).getId();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TitleViewHolder viewHolder;
            // A cell is inflated only when there is no recycled view. The TitleViewHolder kept in
            // the tag saves a findViewById call on each reuse.
            if (convertView == null) {
                viewHolder = new TitleViewHolder();

                convertView = LayoutInflaterUtils.getInflater(mContext).inflate(R.layout.item_new_kefu_titles, null);
                viewHolder.title = (TextView) convertView.findViewById(R.id.tv_title);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (TitleViewHolder) convertView.getTag();
            }

            KefuItemBean.ItemsBean itemsBean = items.get(position);
            // For a null entry the cell is still returned, but its text is left as it was.
            if (itemsBean != null) {
                viewHolder.title.setText(itemsBean.getTitle1());
            }

            return convertView;
        }
    }

    /**
     * Holds a grid cell's title view, stored in the cell view's tag.
     */
    class TitleViewHolder {
        private TextView title;
    }

    private String getKefuJson() {
        // try-with-resources closes the asset stream on both the success and the failure path.
        try (InputStream is = _mActivity.getAssets().open("kefu.json")) {
            // The buffer is sized from available() and filled with a single read, then decoded as
            // UTF-8.
            int length = is.available();
            byte[] bytes = new byte[length];
            is.read(bytes);
            return new String(bytes, "utf8");
        } catch (IOException e) {
            e.printStackTrace();
        }
        // This is reached only after an IOException, so the caller receives an empty string.
        return "";
    }

}
