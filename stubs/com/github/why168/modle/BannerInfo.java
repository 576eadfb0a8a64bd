// Stand-in for the why168 banner library's banner data item: a picture (any object the
// image listener understands) and a title.
package com.github.why168.modle;

public class BannerInfo {

    public final Object url;
    public final String title;

    public BannerInfo(Object url, String title) {
        this.url = url;
        this.title = title;
    }
}
