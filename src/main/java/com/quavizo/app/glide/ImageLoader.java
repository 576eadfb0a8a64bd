/*
 * Wraps Glide loads for the task-center code: bordered images, resource images and game icons with
 * a default icon. In each case the placeholder image also stands in when loading fails.
 */
package com.quavizo.app.glide;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.quavizo.btgame.R;

/**
 * Glide loads of the task-center code.
 */
public class ImageLoader {

    /** Loads url with a placeholder, framed by a border of borderWidth dp in borderColorRes. */
    public static void load(Context context, String url, ImageView imageView, int placeholderRes, int borderWidth, int borderColorRes) {
        // Converts dp to px by multiplying with density and truncating; for example, 2 dp at
        // density 3.0 gives 6 px. The padding lets the background colour show as a frame around
        // the image.
        int border = (int) (borderWidth * context.getResources().getDisplayMetrics().density);
        imageView.setPadding(border, border, border, border);
        imageView.setBackgroundColor(ContextCompat.getColor(context, borderColorRes));
        Glide.with(context).load(url).placeholder(placeholderRes).error(placeholderRes).into(imageView);
    }

    public static void loadResource(Context context, int resId, ImageView imageView) {
        Glide.with(context).load(resId).into(imageView);
    }

    public static void loadIcon(Context context, String url, ImageView imageView) {
        // Both the placeholder and the error image are the default game icon.
        Glide.with(context).load(url).placeholder(R.mipmap.ic_game_icon_default).error(R.mipmap.ic_game_icon_default).into(imageView);
    }
}
