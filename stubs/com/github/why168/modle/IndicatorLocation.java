// Stand-in for the why168 banner library's indicator location.
package com.github.why168.modle;

public enum IndicatorLocation {
    Left, Center, Right
}
