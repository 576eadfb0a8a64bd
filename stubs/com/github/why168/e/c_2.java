// Stand-in for the why168 banner library's page-change style (obfuscated name kept). The stand-in
// draws every style as a plain slide.
package com.github.why168.e;

public enum c_2 {
    Empty, Gallery
}
