package com.facebook;

import org.json.JSONObject;

/**
 * Stand-in for the Facebook Android SDK 4.x GraphResponse: the JSON a Graph path answered, or an error.
 */
public class GraphResponse {
    private final JSONObject mJsonObject;
    /**
     * The error is a bare message with no getter, unlike the SDK's FacebookRequestError.
     */
    private final String mError;

    GraphResponse(JSONObject jsonObject, String error) {
        mJsonObject = jsonObject;
        mError = error;
    }

    /** Null when the request failed. */
    public JSONObject getJSONObject() {
        return mJsonObject;
    }

    @Override
    public String toString() {
        return "{Response: graphObject: " + mJsonObject + ", error: " + mError + "}";
    }
}
