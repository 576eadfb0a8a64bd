// Stand-in for the why168 banner library's banner click listener (obfuscated name kept).
package com.github.why168.c;

import java.util.ArrayList;

public interface a_2 {
    void onBannerClick(int index, ArrayList<com.github.why168.e.a_2> banners);
}
