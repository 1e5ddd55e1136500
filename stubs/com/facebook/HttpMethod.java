package com.facebook;

/**
 * Stand-in for the Facebook Android SDK 4.x HttpMethod of a Graph request.
 */
public enum HttpMethod {
    GET
}
