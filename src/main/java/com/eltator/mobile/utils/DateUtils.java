/*
 * Converts between the seconds-based time text the server uses and either the current clock or a
 * readable local date.
 */
package com.eltator.mobile.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Times as the customer-service server writes them: Unix time in seconds, as text.
 */
public class DateUtils {

    /** Now, in seconds since 1970, as text (the form of a message's addtime). */
    public static String getTime() {
        return String.valueOf(System.currentTimeMillis() / 1000L);
    }

    /** A time in seconds as "yyyy-MM-dd HH:mm:ss"; text that is no number comes back unchanged. */
    public static String getStrTime_ymd_hms(String seconds) {
        try {
            // Seconds become milliseconds for Date. Surrounding blanks are allowed, so " 42 "
            // reads as 42 seconds, while "abc" or null falls through to the catch.
            long time = Long.parseLong(seconds.trim()) * 1000L;
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(time));
        } catch (NumberFormatException | NullPointerException e) {
            return seconds == null ? "" : seconds;
        }
    }
}
