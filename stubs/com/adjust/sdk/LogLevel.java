package com.adjust.sdk;

/**
 * Stand-in for the Adjust 4.x SDK LogLevel.
 */
public enum LogLevel {
    /**
     * Only VERBOSE; the SDK has more levels.
     */
    VERBOSE
}
