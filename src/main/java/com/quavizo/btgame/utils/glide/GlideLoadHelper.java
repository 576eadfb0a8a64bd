/*
 * A lazily created singleton that routes game portrait and banner loads of the BT and discount
 * pages to ImageLoader, so these pages share its placeholder-free loading and lifecycle checks.
 */
package com.quavizo.btgame.utils.glide;

import android.widget.ImageView;

import com.quavizo.btgame.utils.image.ImageLoader;

/**
 * Game portraits and banners of the BT and discount pages, loaded through {@link ImageLoader}.
 */
public class GlideLoadHelper {

    private static GlideLoadHelper instance;

    private GlideLoadHelper() {
    }

    /**
     * synchronized keeps two threads from each creating an instance on first use.
     */
    public static synchronized GlideLoadHelper getInstance() {
        if (instance == null) {
            instance = new GlideLoadHelper();
        }
        return instance;
    }

    public void loadBTPortrait(String url, ImageView imageView) {
        ImageLoader.getInstance().displayGameIcon(url, imageView);
    }

    /**
     * Discount portraits are loaded the same way as BT portraits.
     */
    public void loadDiscountPortrait(String url, ImageView imageView) {
        ImageLoader.getInstance().displayGameIcon(url, imageView);
    }

    /**
     * The only banner route; it adds nothing beyond ImageLoader's default load.
     */
    public void loadDiscountBanner(String url, ImageView imageView) {
        ImageLoader.getInstance().displayBanner(url, imageView);
    }
}
