package com.facebook;

import android.os.Bundle;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Facebook Android SDK 4.x GraphRequest. There is no Graph API here: a path answers
 * only the JSON a test set for it with setGraphResponse, and only for a request that carries an access
 * token; otherwise the response is an error (null JSON). The callback is called at once, on the
 * calling thread.
 */
public class GraphRequest {
    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private static final Map<String, JSONObject> sResponses = new HashMap<String, JSONObject>();

    private final AccessToken mAccessToken;
    private final String mGraphPath;
    private final Callback mCallback;
    private Bundle mParameters;

    /**
     * Test hook: the JSON that a Graph path answers from now on. The path is written without leading
     * '/' and without query, e.g. "me", "me/friends", "me/taggable_friends"; null removes it.
     */
    public static void setGraphResponse(String graphPath, JSONObject json) {
        synchronized (sResponses) {
            if (json == null) {
                sResponses.remove(graphPath);
            } else {
                sResponses.put(graphPath, json);
            }
        }
    }

    public GraphRequest(AccessToken accessToken, String graphPath, Bundle parameters, HttpMethod httpMethod,
                        Callback callback) {
        mAccessToken = accessToken;
        mGraphPath = graphPath;
        mParameters = parameters;
        mCallback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, final GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, "me", null, HttpMethod.GET, new Callback() {
            @Override
            public void onCompleted(GraphResponse response) {
                if (callback != null) {
                    callback.onCompleted(response.getJSONObject(), response);
                }
            }
        });
    }

    public void setParameters(Bundle parameters) {
        mParameters = parameters;
    }

    /**
     * Parameters and HTTP method are never sent, and a leading '/' and any query are dropped, so
     * "/me?fields=id" answers what was set for "me".
     */
    public void executeAsync() {
        String path = mGraphPath == null ? "" : mGraphPath;
        if (path.startsWith("/")) {
            path = path.substring(1);
        }
        int query = path.indexOf('?');
        if (query >= 0) {
            path = path.substring(0, query);
        }
        JSONObject json;
        synchronized (sResponses) {
            json = sResponses.get(path);
        }
        GraphResponse response;
        if (mAccessToken == null) {
            response = new GraphResponse(null, "An active access token must be used to query " + path);
        } else if (json == null) {
            response = new GraphResponse(null, "No answer for " + path);
        } else {
            response = new GraphResponse(json, null);
        }
        if (mCallback != null) {
            mCallback.onCompleted(response);
        }
    }
}
