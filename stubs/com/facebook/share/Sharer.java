package com.facebook.share;

/**
 * Stand-in for the Facebook Android SDK 4.x Sharer (its Result type). There is no Facebook here: a
 * share through ShareDialog or ShareApi succeeds only with the post id a test handed in with
 * setNextShareResult, once.
 */
public final class Sharer {
    private static Result sNext;

    private Sharer() {
    }

    /** Test hook: the post id that the next share succeeds with (used once); null clears it. */
    public static synchronized void setNextShareResult(String postId) {
        sNext = postId == null ? null : new Result(postId);
    }

    /** Takes the result a test handed in, or null; used by ShareDialog and ShareApi. */
    public static synchronized Result takeNextShareResult() {
        Result result = sNext;
        sNext = null;
        return result;
    }

    public static class Result {
        private final String mPostId;

        private Result(String postId) {
            mPostId = postId;
        }

        public String getPostId() {
            return mPostId;
        }

        @Override
        public String toString() {
            return "{Sharer.Result postId:" + mPostId + "}";
        }
    }
}
