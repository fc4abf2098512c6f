package h.h.c;

import java.io.IOException;

/**
 * Stand-in for protobuf-lite's CodedInputStream: reads tags and field values through
 * protobuf-javalite's CodedInputStream.
 */
public final class CodedInputStream {
    final com.google.protobuf.CodedInputStream in;

    CodedInputStream(com.google.protobuf.CodedInputStream in) {
        this.in = in;
    }

    /** readTag: 0 at the end of input. */
    public int x() throws IOException {
        return in.readTag();
    }

    /** readString. */
    public String w() throws IOException {
        return in.readString();
    }

    /** readBytes. */
    public ByteString i() throws IOException {
        return new ByteString(in.readBytes());
    }

    /** readInt32, also readEnum. */
    public int t() throws IOException {
        return in.readInt32();
    }

    /** readInt64. */
    public long u() throws IOException {
        return in.readInt64();
    }

    /** readBool. */
    public boolean f() throws IOException {
        return in.readBool();
    }

    /** readFloat. */
    public float n() throws IOException {
        return in.readFloat();
    }

    /** readDouble. */
    public double l() throws IOException {
        return in.readDouble();
    }

    /** readMessage: a length-delimited message parsed by parser. */
    public <T> T o(Parser<T> parser, ExtensionRegistryLite registry) throws IOException {
        int length = in.readRawVarint32();
        int oldLimit = in.pushLimit(length);
        T result = parser.parsePartialFrom(this, registry);
        in.checkLastTagWas(0);
        in.popLimit(oldLimit);
        return result;
    }
}
