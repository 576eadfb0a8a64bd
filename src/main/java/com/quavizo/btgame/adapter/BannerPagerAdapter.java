/*
 * Gives a ViewPager a freshly built ImageView for each slide, with its picture loaded by
 * ImageLoader. The view itself serves as the page key, so isViewFromObject compares by identity
 * and destroyItem removes that same view.
 */
package com.quavizo.btgame.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quavizo.btgame.model.bean.SliderInfoBean;
import com.quavizo.btgame.utils.image.ImageLoader;

import java.util.List;

/**
 * The banner's pages: each slide's picture; a tap hands the slide to the listener.
 */
public class BannerPagerAdapter extends PagerAdapter {

    public interface OnBannerItemClickListener {
        void onItemClick(View view, int position, Object data);
    }

    private final Context mContext;
    /**
     * This list is held by reference and must not be null, since getCount reads its size.
     */
    private final List<SliderInfoBean> mSliders;
    /**
     * The listener is read at tap time, so one set after the pages exist still gets the taps.
     */
    private OnBannerItemClickListener mListener;

    public BannerPagerAdapter(Context context, List<SliderInfoBean> sliders) {
        this.mContext = context;
        this.mSliders = sliders;
    }

    public void setOnItemClickListener(OnBannerItemClickListener listener) {
        this.mListener = listener;
    }

    @Override
    public int getCount() {
        return mSliders.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(mContext);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageLoader.getInstance().loadBannerImage(mSliders.get(position).getPic(), imageView);
        // position is the index the page was built for; the slide passed on is looked up again at
        // tap time.
        imageView.setOnClickListener(v -> {
            if (mListener != null) mListener.onItemClick(v, position, mSliders.get(position));
        });
        // The adapter adds the page to the container itself; the returned view is what destroyItem
        // later removes.
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
