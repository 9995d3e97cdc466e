/*
 * Matches the whole number against Constant.REGEX_MOBILE; null is rejected.
 */
package com.evbetor.suckhoe24lib.utils;

public class Validation {

    public static boolean isPhoneNumber(String mobile) {
        return mobile != null && mobile.matches(Constant.REGEX_MOBILE);
    }
}
