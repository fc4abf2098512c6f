package h.h.c;

import java.io.IOException;

/**
 * Stand-in for protobuf-lite's InvalidProtocolBufferException (obfuscated h.h.c.p): input that is
 * not a valid message.
 */
public class p extends IOException {
    public p(String message) {
        super(message);
    }
}
