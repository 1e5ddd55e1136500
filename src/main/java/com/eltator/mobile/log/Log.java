/*
 * Every public method goes through print, which picks the priority, uses the default tag when the
 * tag is null, and splits the text into pieces. The private constructor keeps the class from being
 * instantiated.
 */
package com.eltator.mobile.log;

/**
 * The SDK's log, written over android.util.Log. A null message is printed as "null" instead of
 * throwing, and a message longer than one logcat entry is printed in several entries, so nothing
 * of it is cut. The one-argument forms log under the tag "eltator".
 */
public final class Log {
    private static final String TAG = "eltator";
    /** logcat cuts an entry at about 4 KB; longer messages go out in pieces of this length. */
    private static final int MAX_LENGTH = 3000;

    private Log() {
    }

    public static void i(String msg) {
        i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        print(android.util.Log.INFO, tag, msg);
    }

    public static void d(String tag, String msg) {
        print(android.util.Log.DEBUG, tag, msg);
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        print(android.util.Log.ERROR, tag, msg);
    }

    private static void print(int priority, String tag, String msg) {
        String text = String.valueOf(msg);
        String name = tag == null ? TAG : tag;
        // The start == 0 condition still prints one empty entry for an empty message. A
        // 7000-character message prints three entries: characters 0 to 3000, 3000 to 6000 and 6000
        // to 7000.
        for (int start = 0; start < text.length() || start == 0; start += MAX_LENGTH) {
            android.util.Log.println(priority, name, text.substring(start, Math.min(text.length(), start + MAX_LENGTH)));
        }
    }
}
