package h.h.c;

import com.google.protobuf.CodedInputStream;

import java.io.IOException;

/**
 * Stand-in for protobuf-lite's CodedInputStream (obfuscated h.h.c.g_2): reads tags and field
 * values through protobuf-javalite's CodedInputStream.
 */
public final class g_2 {
    final CodedInputStream in;

    g_2(CodedInputStream in) {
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
    public f_2 i() throws IOException {
        return new f_2(in.readBytes());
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
    public <T> T o(y<T> parser, j_2 registry) throws IOException {
        int length = in.readRawVarint32();
        int oldLimit = in.pushLimit(length);
        T result = parser.parsePartialFrom(this, registry);
        in.checkLastTagWas(0);
        in.popLimit(oldLimit);
        return result;
    }
}
