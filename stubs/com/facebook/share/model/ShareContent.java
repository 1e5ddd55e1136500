package com.facebook.share.model;

/**
 * Stand-in for the Facebook Android SDK 4.x ShareContent: the base of what a share dialog or ShareApi posts.
 */
public abstract class ShareContent {
    ShareContent() {
    }
}
