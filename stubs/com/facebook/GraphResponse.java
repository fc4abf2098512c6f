package com.facebook;

import org.json.JSONObject;

/**
 * Stand-in for the Facebook SDK's GraphResponse: the JSON body, the error (null on success) and
 * the raw body.
 */
public final class GraphResponse {
    public final JSONObject graphObject;
    public final FacebookRequestError error;
    public final String rawResponse;

    public GraphResponse(JSONObject graphObject, FacebookRequestError error, String rawResponse) {
        this.graphObject = graphObject;
        this.error = error;
        this.rawResponse = rawResponse;
    }
}
