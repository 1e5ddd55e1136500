package com.adjust.sdk;

/**
 * Stand-in for the Adjust 4.x SDK AdjustSessionSuccess (response data handed to a listener; the stand-in sends nothing, so makes none).
 */
public class AdjustSessionSuccess {
}
