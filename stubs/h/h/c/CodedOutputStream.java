package h.h.c;

import java.io.IOException;

/**
 * Stand-in for protobuf-lite's CodedOutputStream: writes fields through protobuf-javalite's
 * CodedOutputStream; the static members compute field sizes.
 */
public final class CodedOutputStream {
    final com.google.protobuf.CodedOutputStream out;

    CodedOutputStream(com.google.protobuf.CodedOutputStream out) {
        this.out = out;
    }

    private interface Write {
        void run() throws IOException;
    }

    private static void write(Write write) {
        try {
            write.run();
        } catch (IOException ex) {
            throw new IllegalStateException(ex);
        }
    }

    /** writeString. */
    public void Y(int field, String value) {
        write(() -> out.writeString(field, value));
    }

    /** writeBytes. */
    public void N(int field, ByteString value) {
        write(() -> out.writeBytes(field, value.bytes));
    }

    /** writeInt32, also writeEnum. */
    public void U(int field, int value) {
        write(() -> out.writeInt32(field, value));
    }

    /** writeInt64. */
    public void c0(int field, long value) {
        write(() -> out.writeInt64(field, value));
    }

    /** writeBool. */
    public void K(int field, boolean value) {
        write(() -> out.writeBool(field, value));
    }

    /** writeFloat. */
    public void S(int field, float value) {
        write(() -> out.writeFloat(field, value));
    }

    /** writeDouble. */
    public void Q(int field, double value) {
        write(() -> out.writeDouble(field, value));
    }

    /** writeMessage: the message's size, then its fields. */
    public void W(int field, GeneratedMessageLite<?, ?> value) {
        write(() -> {
            out.writeTag(field, 2);
            out.writeUInt32NoTag(value.a());
        });
        value.d(this);
    }

    /** computeStringSize. */
    public static int z(int field, String value) {
        return com.google.protobuf.CodedOutputStream.computeStringSize(field, value);
    }

    /** computeBytesSize. */
    public static int e(int field, ByteString value) {
        return com.google.protobuf.CodedOutputStream.computeBytesSize(field, value.bytes);
    }

    /** computeInt32Size. */
    public static int p(int field, int value) {
        return com.google.protobuf.CodedOutputStream.computeInt32Size(field, value);
    }

    /** computeEnumSize. */
    public static int h(int field, int value) {
        return com.google.protobuf.CodedOutputStream.computeEnumSize(field, value);
    }

    /** computeInt64Size. */
    public static int r(int field, long value) {
        return com.google.protobuf.CodedOutputStream.computeInt64Size(field, value);
    }

    /** computeBoolSize. */
    public static int b(int field, boolean value) {
        return com.google.protobuf.CodedOutputStream.computeBoolSize(field, value);
    }

    /** computeFloatSize. */
    public static int m(int field, float value) {
        return com.google.protobuf.CodedOutputStream.computeFloatSize(field, value);
    }

    /** computeDoubleSize. */
    public static int j(int field, double value) {
        return com.google.protobuf.CodedOutputStream.computeDoubleSize(field, value);
    }

    /** computeMessageSize. */
    public static int u(int field, GeneratedMessageLite<?, ?> value) {
        int size = value.a();
        return com.google.protobuf.CodedOutputStream.computeTagSize(field)
                + com.google.protobuf.CodedOutputStream.computeUInt32SizeNoTag(size) + size;
    }
}
