package com.facebook.login;

/**
 * Stand-in for the Facebook Android SDK 4.x LoginBehavior (how the login screen is shown).
 */
public enum LoginBehavior {
    NATIVE_WITH_FALLBACK,
    WEB_ONLY
}
