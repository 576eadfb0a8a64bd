/*
 * Checks account-screen input against two fixed regular expressions; null input is never valid.
 */
package com.quavizo.btgame.utils.common;

import java.util.regex.Pattern;

/**
 * Input checks of the account screens.
 */
public class ValidateUtils {

    // 6-16 letters, digits or underscores
    private static final Pattern ACCOUNT = Pattern.compile("^[A-Za-z0-9_]{6,16}$");
    // Chinese characters only; a name may have parts joined by "·"
    private static final Pattern CHINESE = Pattern.compile("^[\\u4e00-\\u9fa5]+(·[\\u4e00-\\u9fa5]+)*$");

    /**
     * For example "abc_12" matches (six allowed characters), while "abc" (too short) and "abc-123"
     * (hyphen) do not.
     */
    public static boolean isValidAccount(String account) {
        return account != null && ACCOUNT.matcher(account).matches();
    }

    /**
     * For example "张三" and "张·三" match, while "·张", "张·" and "张三a" do not.
     */
    public static boolean isChinese(String text) {
        return text != null && CHINESE.matcher(text).matches();
    }
}
