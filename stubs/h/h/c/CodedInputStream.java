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

    /** 0 at the end of input. */
    public int readTag() throws IOException {
        return in.readTag();
    }

    public String readString() throws IOException {
        return in.readString();
    }

    public ByteString readBytes() throws IOException {
        return new ByteString(in.readBytes());
    }

    /** Also reads enum numbers. */
    public int readInt32() throws IOException {
        return in.readInt32();
    }

    public long readInt64() throws IOException {
        return in.readInt64();
    }

    public boolean readBool() throws IOException {
        return in.readBool();
    }

    public float readFloat() throws IOException {
        return in.readFloat();
    }

    public double readDouble() throws IOException {
        return in.readDouble();
    }

    /** A length-delimited message parsed by parser. */
    public <T> T readMessage(Parser<T> parser, ExtensionRegistryLite registry) throws IOException {
        // There is no nesting-depth check here, while the library's readMessage throws once
        // messages nest past its recursion limit, 100 by default.
        int length = in.readRawVarint32();
        int oldLimit = in.pushLimit(length);
        T result = parser.parsePartialFrom(this, registry);
        in.checkLastTagWas(0);
        in.popLimit(oldLimit);
        return result;
    }
}
