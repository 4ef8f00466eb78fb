// Stand-in for the maker's com.xgr utils library (not served): input checks.
package com.xgr.utils.string;

import java.util.regex.Pattern;

public class RegularUtils {

    /** Mainland China mobile number: 11 digits starting with 1 and a second digit 3-9. */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    public static boolean isMobileNumber(String number) {
        return number != null && MOBILE.matcher(number.trim()).matches();
    }
}
