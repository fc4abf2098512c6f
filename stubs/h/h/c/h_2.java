package h.h.c;

import com.google.protobuf.CodedOutputStream;

import java.io.IOException;

/**
 * Stand-in for protobuf-lite's CodedOutputStream (obfuscated h.h.c.h_2): writes fields through
 * protobuf-javalite's CodedOutputStream; the static members compute field sizes.
 */
public final class h_2 {
    final CodedOutputStream out;

    h_2(CodedOutputStream out) {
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
    public void N(int field, f_2 value) {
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
    public void W(int field, m<?, ?> value) {
        write(() -> {
            out.writeTag(field, 2);
            out.writeUInt32NoTag(value.a());
        });
        value.d(this);
    }

    /** computeStringSize. */
    public static int z(int field, String value) {
        return CodedOutputStream.computeStringSize(field, value);
    }

    /** computeBytesSize. */
    public static int e(int field, f_2 value) {
        return CodedOutputStream.computeBytesSize(field, value.bytes);
    }

    /** computeInt32Size. */
    public static int p(int field, int value) {
        return CodedOutputStream.computeInt32Size(field, value);
    }

    /** computeEnumSize. */
    public static int h(int field, int value) {
        return CodedOutputStream.computeEnumSize(field, value);
    }

    /** computeInt64Size. */
    public static int r(int field, long value) {
        return CodedOutputStream.computeInt64Size(field, value);
    }

    /** computeBoolSize. */
    public static int b(int field, boolean value) {
        return CodedOutputStream.computeBoolSize(field, value);
    }

    /** computeFloatSize. */
    public static int m(int field, float value) {
        return CodedOutputStream.computeFloatSize(field, value);
    }

    /** computeDoubleSize. */
    public static int j(int field, double value) {
        return CodedOutputStream.computeDoubleSize(field, value);
    }

    /** computeMessageSize. */
    public static int u(int field, m<?, ?> value) {
        int size = value.a();
        return CodedOutputStream.computeTagSize(field) + CodedOutputStream.computeUInt32SizeNoTag(size) + size;
    }
}
