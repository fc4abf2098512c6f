package h.f;

import android.os.Bundle;

import util.BackgroundTask;
import util.ThreadUtils;

/**
 * Stand-in for com.facebook.GraphRequest (obfuscated h.f.s): a GET of a Graph path, answered by
 * GraphServer instead of the network. f = parameters, i = API version.
 */
public class s {
    /** GraphRequest.Callback: a = onCompleted. */
    public interface d_2 {
        void a(w response);
    }

    public final a token;
    public final String path;
    public final d_2 callback;
    public Bundle f = new Bundle();
    public String i;

    public s(a token, String path, d_2 callback) {
        this.token = token;
        this.path = path;
        this.callback = callback;
    }

    /** newGraphPathRequest. */
    public static s m(a token, String path, d_2 callback) {
        return new s(token, path, callback);
    }

    /** executeAndWait: answers on the calling thread, the callback included. */
    public w d() {
        w response = GraphServer.answer(token, path, f);
        if (callback != null) {
            callback.a(response);
        }
        return response;
    }

    /** executeAsync: answers on the app's background executor, then calls back on the main thread. */
    public void e() {
        BackgroundTask.executor.execute(() -> {
            final w response = GraphServer.answer(token, path, f);
            if (callback != null) {
                ThreadUtils.mainHandler.post(() -> callback.a(response));
            }
        });
    }
}
