package com.facebook;

import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Facebook Android SDK 4.x CallbackManager: as in the SDK, a login, share dialog or
 * game request dialog starts a screen for a result under its own request code, and the host hands
 * the activity result to onActivityResult, which passes it to the callback registered for that code.
 */
public class CallbackManager {
    /** Request codes of the SDK's screens (the SDK's offset 0xface plus the kind). */
    public static final int LOGIN_REQUEST_CODE = 0xface;
    public static final int SHARE_REQUEST_CODE = 0xface + 1;
    public static final int GAME_REQUEST_REQUEST_CODE = 0xface + 4;

    /** What LoginManager, ShareDialog and GameRequestDialog register for their request code. */
    public interface ResultHandler {
        void onActivityResult(int resultCode, Intent data);
    }

    private final Map<Integer, ResultHandler> mHandlers = new HashMap<Integer, ResultHandler>();

    public void registerCallback(int requestCode, ResultHandler handler) {
        mHandlers.put(requestCode, handler);
    }

    /** Returns false when nothing was registered for the request code. */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        ResultHandler handler = mHandlers.get(requestCode);
        if (handler == null) {
            return false;
        }
        handler.onActivityResult(resultCode, data);
        return true;
    }

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }
}
