/*
 * Values are written with put, read back with get using a default of the stored type, and cleared
 * with remove. Each write is committed at once to the private file.
 */
package com.eltator.mobile.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The player's role and server as last submitted by the game (roleId, roleName, serverId,
 * serverName), kept in their own SharedPreferences file. A value is stored and read by its type.
 */
public class TwSPUtils {
    private static final String FILE_NAME = "eltator_role_data";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /** Stores a String, Integer, Boolean, Float or Long by its type; anything else as its text. */
    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = prefs(context).edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            // Types not listed above, null included, go through String.valueOf: a Double 1.5 is
            // stored as "1.5", and null as the text "null".
            editor.putString(key, String.valueOf(value));
        }
        editor.commit();
    }

    /** The stored value of the default's type, or the default when none is stored. */
    public static Object get(Context context, String key, Object defaultObject) {
        SharedPreferences sp = prefs(context);
        // Because contains is checked first, a missing key returns the default object itself, even
        // when it is null or of a type the branches below do not handle.
        if (!sp.contains(key)) {
            return defaultObject;
        }
        if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        }
        // Reached for String defaults and every other type. Here the default must be a String or
        // null, and the stored value must have the same type as the default; otherwise a
        // ClassCastException is thrown.
        return sp.getString(key, (String) defaultObject);
    }

    public static void remove(Context context, String key) {
        prefs(context).edit().remove(key).commit();
    }
}
