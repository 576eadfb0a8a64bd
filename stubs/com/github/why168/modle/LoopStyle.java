// Stand-in for the why168 banner library's page-change style. The stand-in draws every
// style as a plain slide.
package com.github.why168.modle;

public enum LoopStyle {
    Empty, Gallery
}
