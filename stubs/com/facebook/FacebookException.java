package com.facebook;

/**
 * Stand-in for the Facebook Android SDK 4.x FacebookException.
 */
public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}
