package com.facebook;

import android.os.Bundle;

import util.BackgroundTask;
import util.ThreadUtils;

/**
 * Stand-in for the Facebook SDK's GraphRequest: a GET of a Graph path, answered by GraphServer
 * instead of the network, with its parameters and API version.
 */
public class GraphRequest {
    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    public final AccessToken accessToken;
    public final String graphPath;
    public final Callback callback;
    public Bundle parameters = new Bundle();
    /**
     * Never read in this stub; the SDK puts the version into the request URL.
     */
    public String version;

    public GraphRequest(AccessToken accessToken, String graphPath, Callback callback) {
        this.accessToken = accessToken;
        this.graphPath = graphPath;
        this.callback = callback;
    }

    public static GraphRequest newGraphPathRequest(AccessToken accessToken, String graphPath, Callback callback) {
        return new GraphRequest(accessToken, graphPath, callback);
    }

    /** Answers on the calling thread, the callback included. */
    public GraphResponse executeAndWait() {
        // GraphServer reads the local folder, so no HTTP request is made, unlike the SDK.
        GraphResponse response = GraphServer.answer(accessToken, graphPath, parameters);
        if (callback != null) {
            callback.onCompleted(response);
        }
        return response;
    }

    /** Answers on the app's background executor, then calls back on the main thread. */
    public void executeAsync() {
        BackgroundTask.executor.execute(() -> {
            final GraphResponse response = GraphServer.answer(accessToken, graphPath, parameters);
            if (callback != null) {
                ThreadUtils.mainHandler.post(() -> callback.onCompleted(response));
            }
        });
    }
}
