// Stand-in for the why168 banner library's banner data item (obfuscated name kept): a picture
// (any object the image listener understands) and a title.
package com.github.why168.e;

public class a_2 {

    public final Object url;
    public final String title;

    public a_2(Object url, String title) {
        this.url = url;
        this.title = title;
    }
}
