package h.h.c;

/**
 * Stand-in for protobuf-lite's ByteString: immutable bytes, held in protobuf-javalite's
 * ByteString.
 */
public final class ByteString {
    public static final ByteString EMPTY = new ByteString(com.google.protobuf.ByteString.EMPTY);

    final com.google.protobuf.ByteString bytes;

    ByteString(com.google.protobuf.ByteString bytes) {
        this.bytes = bytes;
    }

    public byte[] toByteArray() {
        return bytes.toByteArray();
    }
}
