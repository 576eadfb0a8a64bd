// Stand-in for the why168 banner library's default image loader: makes each page's
// ImageView and loads its picture into it.
package com.github.why168.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class OnDefaultImageViewLoader {

    public ImageView createImageView(Context context) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }

    public abstract void onLoadImageView(ImageView view, Object url);
}
