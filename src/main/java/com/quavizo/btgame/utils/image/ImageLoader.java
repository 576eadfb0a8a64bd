/*
 * A lazily created singleton that loads URLs into ImageViews through Glide. Every public display
 * and load method funnels into one private load(), which skips views that are null or belong to a
 * destroyed activity, caches on disk and fades the image in. Only the three-argument display()
 * sets a placeholder; all others pass 0, meaning none.
 */
package com.quavizo.btgame.utils.image;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * Loads network images into ImageViews with Glide. The scale type of the ImageView decides the
 * fit; the display/load names are the ones the screens use for icons, banners and ads.
 */
public class ImageLoader {

    private static ImageLoader instance;

    private ImageLoader() {
    }

    /**
     * synchronized makes the lazy creation safe when the first call comes from more than one
     * thread.
     */
    public static synchronized ImageLoader getInstance() {
        if (instance == null) {
            instance = new ImageLoader();
        }
        return instance;
    }

    public void display(String url, ImageView imageView) {
        load(url, imageView, 0);
    }

    public void display(String url, ImageView imageView, int placeholderRes) {
        // The only entry point that passes a placeholder through to load().
        load(url, imageView, placeholderRes);
    }

    public void displayImage(String url, ImageView imageView) {
        load(url, imageView, 0);
    }

    public void displayGameIcon(String url, ImageView imageView) {
        load(url, imageView, 0);
    }

    public void displayBanner(String url, ImageView imageView) {
        load(url, imageView, 0);
    }

    public void displayAdImage(String url, ImageView imageView) {
        load(url, imageView, 0);
    }

    public void loadBannerImage(String url, ImageView imageView) {
        load(url, imageView, 0);
    }

    public void loadImage(String url, ImageView imageView) {
        load(url, imageView, 0);
    }

    /** placeholderRes 0 means none; it is also shown when the load fails. */
    private void load(String url, ImageView imageView, int placeholderRes) {
        // A null view, or a view in a destroyed activity, ends the call before any Glide request
        // is made.
        if (imageView == null || isDestroyed(imageView.getContext())) {
            return;
        }
        // Glide.with(context) ties the request to the lifecycle of the view's host, and
        // DiskCacheStrategy.ALL caches both the downloaded source and the resized result.
        DrawableRequestBuilder<String> request = Glide.with(imageView.getContext())
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .crossFade();
        // Only a non-zero resource id is passed to Glide, so 0 leaves the view without a
        // placeholder or error image.
        if (placeholderRes != 0) {
            request = request.placeholder(placeholderRes).error(placeholderRes);
        }
        // Glide cancels any earlier request for the same view before starting this one, so
        // recycled list views do not show stale images.
        request.into(imageView);
    }

    /** Glide refuses loads for a destroyed activity. */
    private static boolean isDestroyed(Context context) {
        // The view's context may wrap an Activity, for example in a ContextThemeWrapper, so
        // wrappers are unwrapped until an Activity or a non-wrapper is reached.
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        // A context with no Activity beneath it, such as the application, counts as not destroyed,
        // so the load proceeds.
        return context instanceof Activity && ((Activity) context).isDestroyed();
    }
}
