package h.h.c;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collection;

/**
 * Stand-in for protobuf-lite 3.0's GeneratedMessageLite (obfuscated h.h.c.m), the "Visitor" style
 * base the app's message classes are written against. Members the tree names keep their obfuscated
 * names; the rest keep the library's. The wire work is done by protobuf-javalite through g_2/h_2.
 */
public abstract class m<M extends m<M, B>, B extends m.b_2<M, B>> implements x {
    /** Unknown fields, kept as their wire bytes. */
    public UnknownFieldSetLite e = UnknownFieldSetLite.EMPTY;
    /** Memoized serialized size; -1 until a() computes it. */
    public int f = -1;

    /** The operations dynamicMethod k dispatches; the messages switch on the ordinal. */
    public enum i_2 {
        IS_INITIALIZED, VISIT, MERGE_FROM_STREAM, MAKE_IMMUTABLE, NEW_MUTABLE_INSTANCE, NEW_BUILDER,
        GET_DEFAULT_INSTANCE, GET_PARSER
    }

    /** dynamicMethod. */
    public abstract Object k(i_2 method, Object arg0, Object arg1);

    /** getSerializedSize. */
    public abstract int a();

    /** writeTo. */
    public abstract void d(h.h.c.h_2 output);

    /** makeImmutable. */
    public void q() {
        k(i_2.MAKE_IMMUTABLE, null, null);
    }

    /** toBuilder. */
    @SuppressWarnings("unchecked")
    public B c() {
        B builder = (B) k(i_2.NEW_BUILDER, null, null);
        builder.l((M) this);
        return builder;
    }

    /** getParserForType. */
    @SuppressWarnings("unchecked")
    public y<M> o() {
        return (y<M>) k(i_2.GET_PARSER, null, null);
    }

    public byte[] toByteArray() {
        byte[] result = new byte[a()];
        CodedOutputStream out = CodedOutputStream.newInstance(result);
        d(new h.h.c.h_2(out));
        out.checkNoSpaceLeft();
        return result;
    }

    void visit(j_2 visitor, M other) {
        k(i_2.VISIT, visitor, other);
        e = visitor == h_2.a ? e.concat(other.e) : e;
    }

    /** parseUnknownField: keeps the field's bytes; false on an end-group tag. */
    public boolean z(int tag, g_2 input) throws IOException {
        if ((tag & 7) == 4) {
            return false;
        }
        com.google.protobuf.ByteString.Output bytes = com.google.protobuf.ByteString.newOutput();
        CodedOutputStream out = CodedOutputStream.newInstance(bytes);
        boolean more = input.in.skipField(tag, out);
        out.flush();
        e = e.concat(new UnknownFieldSetLite(bytes.toByteString()));
        return more;
    }

    /** mergeVarintField: keeps an unrecognised enum number as an unknown varint field. */
    public void r(int fieldNumber, int value) {
        com.google.protobuf.ByteString.Output bytes = com.google.protobuf.ByteString.newOutput();
        CodedOutputStream out = CodedOutputStream.newInstance(bytes);
        try {
            out.writeInt32(fieldNumber, value);
            out.flush();
        } catch (IOException ex) {
            throw new IllegalStateException(ex);
        }
        e = e.concat(new UnknownFieldSetLite(bytes.toByteString()));
    }

    /** mutableCopy. */
    public static <E> o.e_2<E> v(o.e_2<E> list) {
        z<E> copy = new z<>(list.size() * 2);
        copy.addAll(list);
        return copy;
    }

    /** AbstractMessageLite.addAll: appends values to list, rejecting null elements. */
    public static <T> void addAll(Iterable<T> values, Collection<? super T> list) {
        for (T value : values) {
            if (value == null) {
                throw new NullPointerException();
            }
            list.add(value);
        }
    }

    @SuppressWarnings("unchecked")
    static <T extends m<T, ?>> T parsePartialFrom(T defaultInstance, g_2 input, h.h.c.j_2 registry) throws p {
        T result = (T) defaultInstance.k(i_2.NEW_MUTABLE_INSTANCE, null, null);
        try {
            result.k(i_2.MERGE_FROM_STREAM, input, registry);
            result.q();
        } catch (RuntimeException ex) {
            if (ex.getCause() instanceof p) {
                throw (p) ex.getCause();
            }
            throw ex;
        }
        return result;
    }

    static <T extends m<T, ?>> T parseFrom(T defaultInstance, CodedInputStream in) throws p {
        T result = parsePartialFrom(defaultInstance, new g_2(in), h.h.c.j_2.EMPTY);
        try {
            in.checkLastTagWas(0);
        } catch (InvalidProtocolBufferException ex) {
            throw new p(ex.getMessage());
        }
        return result;
    }

    /** parseFrom(byte[]). */
    public static <T extends m<T, ?>> T x(T defaultInstance, byte[] data) throws p {
        return parseFrom(defaultInstance, CodedInputStream.newInstance(data));
    }

    /** parseFrom(InputStream). */
    public static <T extends m<T, ?>> T w(T defaultInstance, InputStream input) throws p {
        return parseFrom(defaultInstance, CodedInputStream.newInstance(input));
    }

    /** GeneratedMessageLite.Builder: edits a private copy of the message until built. */
    public abstract static class b_2<M extends m<M, B>, B extends b_2<M, B>> implements x {
        /** The message being built. */
        public M e;
        public boolean built;

        @SuppressWarnings("unchecked")
        public b_2(M defaultInstance) {
            this.e = (M) defaultInstance.k(i_2.NEW_MUTABLE_INSTANCE, null, null);
        }

        /** copyOnWrite: after a build, further edits go to a fresh copy. */
        @SuppressWarnings("unchecked")
        public void j() {
            if (built) {
                M copy = (M) e.k(i_2.NEW_MUTABLE_INSTANCE, null, null);
                copy.visit(h_2.a, e);
                e = copy;
                built = false;
            }
        }

        /** buildPartial. */
        public M i() {
            if (!built) {
                e.q();
                built = true;
            }
            return e;
        }

        /** build: no message of the app has required fields. */
        public M h() {
            return i();
        }

        /** mergeFrom. */
        @SuppressWarnings("unchecked")
        public B l(M message) {
            j();
            e.visit(h_2.a, message);
            return (B) this;
        }
    }

    /** DefaultInstanceBasedParser. */
    public static class c_2<T extends m<T, ?>> implements y<T> {
        public final T defaultInstance;

        public c_2(T defaultInstance) {
            this.defaultInstance = defaultInstance;
        }

        @Override
        public T parsePartialFrom(g_2 input, h.h.c.j_2 registry) throws p {
            return m.parsePartialFrom(defaultInstance, input, registry);
        }
    }

    /** Visitor: picks each field's value when two messages meet. */
    public interface j_2 {
        /** visitBoolean. */
        boolean b(boolean minePresent, boolean mine, boolean otherPresent, boolean other);

        /** visitInt. */
        int p(boolean minePresent, int mine, boolean otherPresent, int other);

        /** visitLong. */
        long l(boolean minePresent, long mine, boolean otherPresent, long other);

        /** visitFloat. */
        float n(boolean minePresent, float mine, boolean otherPresent, float other);

        /** visitDouble. */
        double g(boolean minePresent, double mine, boolean otherPresent, double other);

        /** visitString. */
        String c(boolean minePresent, String mine, boolean otherPresent, String other);

        /** visitByteString. */
        f_2 k(boolean minePresent, f_2 mine, boolean otherPresent, f_2 other);

        /** visitMessage. */
        <T extends m<T, ?>> T e(T mine, T other);

        /** visitList. */
        <T> o.e_2<T> i(o.e_2<T> mine, o.e_2<T> other);
    }

    /** MergeFromVisitor: set fields of the other message win, messages merge, lists append. */
    public static final class h_2 implements j_2 {
        public static final h_2 a = new h_2();

        @Override
        public boolean b(boolean minePresent, boolean mine, boolean otherPresent, boolean other) {
            return otherPresent ? other : mine;
        }

        @Override
        public int p(boolean minePresent, int mine, boolean otherPresent, int other) {
            return otherPresent ? other : mine;
        }

        @Override
        public long l(boolean minePresent, long mine, boolean otherPresent, long other) {
            return otherPresent ? other : mine;
        }

        @Override
        public float n(boolean minePresent, float mine, boolean otherPresent, float other) {
            return otherPresent ? other : mine;
        }

        @Override
        public double g(boolean minePresent, double mine, boolean otherPresent, double other) {
            return otherPresent ? other : mine;
        }

        @Override
        public String c(boolean minePresent, String mine, boolean otherPresent, String other) {
            return otherPresent ? other : mine;
        }

        @Override
        public f_2 k(boolean minePresent, f_2 mine, boolean otherPresent, f_2 other) {
            return otherPresent ? other : mine;
        }

        @Override
        public <T extends m<T, ?>> T e(T mine, T other) {
            if (mine != null && other != null) {
                return merge(mine, other);
            }
            return mine != null ? mine : other;
        }

        @SuppressWarnings({"unchecked", "rawtypes"})
        private static <T> T merge(m mine, m other) {
            return (T) mine.c().l(other).h();
        }

        @Override
        public <T> o.e_2<T> i(o.e_2<T> mine, o.e_2<T> other) {
            int size = mine.size();
            if (size > 0 && other.size() > 0) {
                if (!mine.isModifiable()) {
                    mine = v(mine);
                }
                mine.addAll(other);
            }
            return size > 0 ? mine : other;
        }
    }
}
