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

    /**
     * The library's write methods throw IOException, while here any IOException, such as from a
     * full or failing stream, comes out as an unchecked IllegalStateException.
     */
    private static void write(Write write) {
        try {
            write.run();
        } catch (IOException ex) {
            throw new IllegalStateException(ex);
        }
    }

    public void writeString(int field, String value) {
        write(() -> out.writeString(field, value));
    }

    public void writeBytes(int field, ByteString value) {
        write(() -> out.writeBytes(field, value.bytes));
    }

    /** Also writes enum numbers. */
    public void writeInt32(int field, int value) {
        write(() -> out.writeInt32(field, value));
    }

    public void writeInt64(int field, long value) {
        write(() -> out.writeInt64(field, value));
    }

    public void writeBool(int field, boolean value) {
        write(() -> out.writeBool(field, value));
    }

    public void writeFloat(int field, float value) {
        write(() -> out.writeFloat(field, value));
    }

    public void writeDouble(int field, double value) {
        write(() -> out.writeDouble(field, value));
    }

    /** The message's size, then its fields. */
    public void writeMessage(int field, GeneratedMessageLite<?, ?> value) {
        write(() -> {
            out.writeTag(field, 2);
            out.writeUInt32NoTag(value.getSerializedSize());
        });
        value.writeTo(this);
    }

    public static int computeStringSize(int field, String value) {
        return com.google.protobuf.CodedOutputStream.computeStringSize(field, value);
    }

    public static int computeBytesSize(int field, ByteString value) {
        return com.google.protobuf.CodedOutputStream.computeBytesSize(field, value.bytes);
    }

    public static int computeInt32Size(int field, int value) {
        return com.google.protobuf.CodedOutputStream.computeInt32Size(field, value);
    }

    public static int computeEnumSize(int field, int value) {
        return com.google.protobuf.CodedOutputStream.computeEnumSize(field, value);
    }

    public static int computeInt64Size(int field, long value) {
        return com.google.protobuf.CodedOutputStream.computeInt64Size(field, value);
    }

    public static int computeBoolSize(int field, boolean value) {
        return com.google.protobuf.CodedOutputStream.computeBoolSize(field, value);
    }

    public static int computeFloatSize(int field, float value) {
        return com.google.protobuf.CodedOutputStream.computeFloatSize(field, value);
    }

    public static int computeDoubleSize(int field, double value) {
        return com.google.protobuf.CodedOutputStream.computeDoubleSize(field, value);
    }

    public static int computeMessageSize(int field, GeneratedMessageLite<?, ?> value) {
        int size = value.getSerializedSize();
        return com.google.protobuf.CodedOutputStream.computeTagSize(field)
                + com.google.protobuf.CodedOutputStream.computeUInt32SizeNoTag(size) + size;
    }
}
