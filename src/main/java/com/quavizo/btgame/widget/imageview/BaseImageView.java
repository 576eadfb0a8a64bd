/*
 * Lets the view load a network image into itself with Glide, without the fade-in animation and
 * with one resource used as both placeholder and error image. Loads are skipped when the host
 * activity is already destroyed.
 */
package com.quavizo.btgame.widget.imageview;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * ImageView that can load a network image itself.
 */
public class BaseImageView extends ImageView {

    public BaseImageView(Context context) {
        super(context);
    }

    public BaseImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Loads url without the fade-in; placeholderRes shows while loading and on failure. */
    public void loadImageNoFade(String url, int placeholderRes) {
        Context context = getContext();
        // Only a context that is itself an Activity is checked; any other context goes straight to
        // Glide.
        if (context instanceof Activity && ((Activity) context).isDestroyed()) {
            return;
        }
        // The request is bound to this view's context; dontAnimate shows the image at once, and
        // DiskCacheStrategy.ALL caches both the source and the resized result.
        Glide.with(context)
                .load(url)
                .placeholder(placeholderRes)
                .error(placeholderRes)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .dontAnimate()
                .into(this);
    }
}
