package com.adjust.sdk;

/**
 * Stand-in for the Adjust 4.x SDK AdjustEvent: an event token to track.
 */
public class AdjustEvent {
    public final String eventToken;

    public AdjustEvent(String eventToken) {
        this.eventToken = eventToken;
    }
}
