package com.facebook.share.model;

/**
 * Stand-in for the Facebook Android SDK 4.x GameRequestContent: the message of a game request.
 */
public final class GameRequestContent {
    /**
     * Only the message; the SDK's content also has recipients and title.
     */
    private final String mMessage;

    private GameRequestContent(String message) {
        mMessage = message;
    }

    public String getMessage() {
        return mMessage;
    }

    public static final class Builder {
        private String mMessage;

        public Builder setMessage(String message) {
            mMessage = message;
            return this;
        }

        public GameRequestContent build() {
            return new GameRequestContent(mMessage);
        }
    }
}
