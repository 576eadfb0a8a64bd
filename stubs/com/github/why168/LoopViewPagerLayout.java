// Stand-in for the why168 LoopViewPagerLayout: a ViewPager banner that advances by itself every
// loop_ms while started, with a row of indicator dots. Pages come from the inner PagerAdapter
// when one is set, else from the loop data through the image listener.
package com.github.why168;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.github.why168.listener.OnBannerItemClickListener;
import com.github.why168.loader.OnDefaultImageViewLoader;
import com.github.why168.modle.BannerInfo;
import com.github.why168.modle.IndicatorLocation;
import com.github.why168.modle.LoopStyle;

import java.util.ArrayList;

public class LoopViewPagerLayout extends FrameLayout {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private ViewPager viewPager;
    private LinearLayout indicators;
    private int loopMs = 4000;
    /**
     * Stored by setLoop_duration but never read in this stub, so page changes keep ViewPager's
     * default scroll speed; the library applies this value as the duration of the page scroll.
     */
    private int loopDuration = 1000;
    /**
     * Stored by setLoop_style but never read in this stub, so pages change with no transformer;
     * the library uses the style to pick the page-change animation.
     */
    private LoopStyle loopStyle = LoopStyle.Empty;
    private IndicatorLocation indicatorLocation = IndicatorLocation.Center;
    private int normalBackground;
    private int selectedBackground;
    private OnDefaultImageViewLoader imageListener;
    private OnBannerItemClickListener clickListener;
    private PagerAdapter innerAdapter;
    private ArrayList<BannerInfo> loopData = new ArrayList<>();
    private boolean looping;

    private final Runnable advance = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = viewPager.getAdapter();
            if (adapter != null && adapter.getCount() > 1) {
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % adapter.getCount(), true);
            }
            handler.postDelayed(this, loopMs);
        }
    };

    public LoopViewPagerLayout(Context context) {
        this(context, null);
    }

    public LoopViewPagerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLoop_ms(int loopMs) {
        this.loopMs = loopMs;
    }

    public void setLoop_duration(int loopDuration) {
        this.loopDuration = loopDuration;
    }

    public void setLoop_style(LoopStyle loopStyle) {
        this.loopStyle = loopStyle;
    }

    public void setIndicatorLocation(IndicatorLocation location) {
        this.indicatorLocation = location;
    }

    public void setNormalBackground(int resId) {
        this.normalBackground = resId;
    }

    public void setSelectedBackground(int resId) {
        this.selectedBackground = resId;
    }

    /** Builds the pager and the indicator row. */
    public void initializeData(Context context) {
        removeAllViews();
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicators = new LinearLayout(context);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        int side = indicatorLocation == IndicatorLocation.Left ? Gravity.LEFT : indicatorLocation == IndicatorLocation.Right ? Gravity.RIGHT : Gravity.CENTER_HORIZONTAL;
        lp.gravity = Gravity.BOTTOM | side;
        lp.bottomMargin = (int) (8 * getResources().getDisplayMetrics().density);
        addView(indicators, lp);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectIndicator(position);
            }
        });
    }

    public void setOnLoadImageViewListener(OnDefaultImageViewLoader listener) {
        this.imageListener = listener;
    }

    public void setOnBannerItemClickListener(OnBannerItemClickListener listener) {
        this.clickListener = listener;
    }

    public void setmInnerPagerAdapter(PagerAdapter adapter) {
        this.innerAdapter = adapter;
    }

    /** Shows the pages (an empty list shows none) and starts at the first. */
    public void setLoopData(ArrayList<BannerInfo> data) {
        loopData = data == null ? new ArrayList<>() : data;
        viewPager.setAdapter(innerAdapter != null ? innerAdapter : new LoopAdapter());
        indicators.removeAllViews();
        float density = getResources().getDisplayMetrics().density;
        for (int i = 0; i < loopData.size(); i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((int) (6 * density), (int) (6 * density));
            lp.setMargins((int) (3 * density), 0, (int) (3 * density), 0);
            indicators.addView(dot, lp);
        }
        selectIndicator(0);
    }

    public ViewPager getLoopViewPager() {
        return viewPager;
    }

    public void startLoop() {
        if (viewPager == null) return;
        handler.removeCallbacks(advance);
        handler.postDelayed(advance, loopMs);
        looping = true;
    }

    public void stopLoop() {
        handler.removeCallbacks(advance);
        looping = false;
    }

    public boolean isLooping() {
        return looping;
    }

    private void selectIndicator(int position) {
        for (int i = 0; i < indicators.getChildCount(); i++) {
            int res = i == position ? selectedBackground : normalBackground;
            if (res != 0) indicators.getChildAt(i).setBackgroundResource(res);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (looping) startLoop();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeCallbacks(advance);
    }

    private class LoopAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return loopData.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = imageListener != null ? imageListener.createImageView(container.getContext())
                    : new ImageView(container.getContext());
            if (imageListener != null) imageListener.onLoadImageView(imageView, loopData.get(position).url);
            imageView.setOnClickListener(v -> {
                if (clickListener != null) clickListener.onBannerClick(position, loopData);
            });
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
