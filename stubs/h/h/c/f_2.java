package h.h.c;

import com.google.protobuf.ByteString;

/**
 * Stand-in for protobuf-lite's ByteString (obfuscated h.h.c.f_2): immutable bytes, held in
 * protobuf-javalite's ByteString.
 */
public final class f_2 {
    /** EMPTY. */
    public static final f_2 e = new f_2(ByteString.EMPTY);

    final ByteString bytes;

    f_2(ByteString bytes) {
        this.bytes = bytes;
    }

    /** toByteArray. */
    public byte[] x() {
        return bytes.toByteArray();
    }
}
