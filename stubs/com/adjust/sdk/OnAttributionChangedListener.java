package com.adjust.sdk;

/**
 * Stand-in for the Adjust 4.x SDK listener OnAttributionChangedListener (the stand-in sends nothing, so it never calls it).
 */
public interface OnAttributionChangedListener {
    void onAttributionChanged(AdjustAttribution attribution);
}
