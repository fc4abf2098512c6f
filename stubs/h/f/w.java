package h.f;

import org.json.JSONObject;

/**
 * Stand-in for com.facebook.GraphResponse (obfuscated h.f.w): b = the JSON body, c = the error
 * (null on success), d = the raw body.
 */
public final class w {
    public final JSONObject b;
    public final m c;
    public final String d;

    public w(JSONObject graphObject, m error, String rawResponse) {
        this.b = graphObject;
        this.c = error;
        this.d = rawResponse;
    }
}
