// Stand-in for the why168 banner library's indicator location (obfuscated name kept).
package com.github.why168.e;

public enum b_2 {
    Left, Center, Right
}
