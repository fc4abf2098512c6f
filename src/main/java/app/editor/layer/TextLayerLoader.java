/*
 * Callback run once fonts are loaded: it reads the serialized layer bytes from a Bundle, parses
 * them and hands the wrapped callback either a restored TextLayer or null when parsing fails.
 */
package app.editor.layer;

import android.os.Bundle;

import app.editor.data.TextLayerData;

import util.ResultCallback;

import h.h.c.GeneratedMessageLite;
import h.h.c.InvalidProtocolBufferException;

import logging.Log2;

public class TextLayerLoader implements ResultCallback {
    public final Bundle bundle;
    public final String key;
    public final ResultCallback callback;

    public TextLayerLoader(Bundle bundle, String key, ResultCallback callback) {
        this.bundle = bundle;
        this.key = key;
        this.callback = callback;
    }

    @Override
    public void onResult(Object result) {
        // The result must be a FontLoader; a different type fails the cast.
        FontLoader fontLoader = (FontLoader)result;
        TextLayerData serializedTextLayer;
        // Bytes live under the key plus "Layer", so key "title" reads "titleLayer".
        byte[] data = this.bundle.getByteArray(this.key + "Layer");
        try {
            serializedTextLayer = GeneratedMessageLite.parseFrom(TextLayerData.DEFAULT_INSTANCE, data);
        }
        catch (InvalidProtocolBufferException e) {
            Log2.logError("textlayer load", e);
            this.callback.onResult(null);
            return;
        }
        this.callback.onResult(new TextLayer(serializedTextLayer, fontLoader));
    }
}
