// Stand-in for RxTools' com.vondear.rxtools.RxRegTool: regular-expression checks.
package com.vondear.rxtools;

import java.util.regex.Pattern;

public class RxRegTool {
    /** Mainland China mobile numbers: 11 digits, 1 then a second and third digit in use for mobiles. */
    private static final Pattern MOBILE_EXACT =
            Pattern.compile("^1(3\\d|4[5-9]|5[0-35-9]|6[2567]|7[0-35-8]|8\\d|9[0-35-9])\\d{8}$");

    public static boolean isMobileExact(String input) {
        return input != null && MOBILE_EXACT.matcher(input).matches();
    }
}
