package h.h.c;

import java.io.IOException;

/**
 * Stand-in for protobuf-lite's UnknownFieldSetLite (GeneratedMessageLite's unknownFields): the
 * fields a message does not know, kept as their wire bytes and written back unchanged.
 */
public final class UnknownFieldSetLite {
    public static final UnknownFieldSetLite EMPTY = new UnknownFieldSetLite(com.google.protobuf.ByteString.EMPTY);

    public final com.google.protobuf.ByteString bytes;

    UnknownFieldSetLite(com.google.protobuf.ByteString bytes) {
        this.bytes = bytes;
    }

    UnknownFieldSetLite concat(UnknownFieldSetLite other) {
        return other.bytes.isEmpty() ? this : new UnknownFieldSetLite(bytes.concat(other.bytes));
    }

    public int getSerializedSize() {
        return bytes.size();
    }

    /**
     * Protobuf-lite's writeTo throws IOException to the caller; this stub rethrows it as
     * IllegalStateException.
     */
    public void writeTo(CodedOutputStream output) {
        try {
            output.out.writeRawBytes(bytes);
        } catch (IOException ex) {
            throw new IllegalStateException(ex);
        }
    }
}
