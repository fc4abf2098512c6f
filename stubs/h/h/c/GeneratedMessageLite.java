package h.h.c;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collection;

/**
 * Stand-in for protobuf-lite 3.0's GeneratedMessageLite, the "Visitor" style base the app's message
 * classes are written against. Members the tree names keep their obfuscated names; the rest keep the
 * library's. The wire work is done by protobuf-javalite through CodedInputStream/CodedOutputStream.
 */
public abstract class GeneratedMessageLite<M extends GeneratedMessageLite<M, B>, B extends GeneratedMessageLite.Builder<M, B>> implements MessageLiteOrBuilder {
    /** Unknown fields, kept as their wire bytes. */
    public UnknownFieldSetLite e = UnknownFieldSetLite.EMPTY;
    /** Memoized serialized size; -1 until a() computes it. */
    public int f = -1;

    /** The operations dynamicMethod k dispatches; the messages switch on the ordinal. */
    public enum MethodToInvoke {
        IS_INITIALIZED, VISIT, MERGE_FROM_STREAM, MAKE_IMMUTABLE, NEW_MUTABLE_INSTANCE, NEW_BUILDER,
        GET_DEFAULT_INSTANCE, GET_PARSER
    }

    /** dynamicMethod. */
    public abstract Object k(MethodToInvoke method, Object arg0, Object arg1);

    /** getSerializedSize. */
    public abstract int a();

    /** writeTo. */
    public abstract void d(CodedOutputStream output);

    /** makeImmutable. */
    public void q() {
        k(MethodToInvoke.MAKE_IMMUTABLE, null, null);
    }

    /** toBuilder. */
    @SuppressWarnings("unchecked")
    public B c() {
        B builder = (B) k(MethodToInvoke.NEW_BUILDER, null, null);
        builder.l((M) this);
        return builder;
    }

    /** getParserForType. */
    @SuppressWarnings("unchecked")
    public Parser<M> o() {
        return (Parser<M>) k(MethodToInvoke.GET_PARSER, null, null);
    }

    public byte[] toByteArray() {
        byte[] result = new byte[a()];
        com.google.protobuf.CodedOutputStream out = com.google.protobuf.CodedOutputStream.newInstance(result);
        d(new CodedOutputStream(out));
        out.checkNoSpaceLeft();
        return result;
    }

    void visit(Visitor visitor, M other) {
        k(MethodToInvoke.VISIT, visitor, other);
        e = visitor == MergeFromVisitor.a ? e.concat(other.e) : e;
    }

    /** parseUnknownField: keeps the field's bytes; false on an end-group tag. */
    public boolean z(int tag, CodedInputStream input) throws IOException {
        if ((tag & 7) == 4) {
            return false;
        }
        com.google.protobuf.ByteString.Output bytes = com.google.protobuf.ByteString.newOutput();
        com.google.protobuf.CodedOutputStream out = com.google.protobuf.CodedOutputStream.newInstance(bytes);
        boolean more = input.in.skipField(tag, out);
        out.flush();
        e = e.concat(new UnknownFieldSetLite(bytes.toByteString()));
        return more;
    }

    /** mergeVarintField: keeps an unrecognised enum number as an unknown varint field. */
    public void r(int fieldNumber, int value) {
        com.google.protobuf.ByteString.Output bytes = com.google.protobuf.ByteString.newOutput();
        com.google.protobuf.CodedOutputStream out = com.google.protobuf.CodedOutputStream.newInstance(bytes);
        try {
            out.writeInt32(fieldNumber, value);
            out.flush();
        } catch (IOException ex) {
            throw new IllegalStateException(ex);
        }
        e = e.concat(new UnknownFieldSetLite(bytes.toByteString()));
    }

    /** mutableCopy. */
    public static <E> Internal.ProtobufList<E> v(Internal.ProtobufList<E> list) {
        ProtobufArrayList<E> copy = new ProtobufArrayList<>(list.size() * 2);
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
    static <T extends GeneratedMessageLite<T, ?>> T parsePartialFrom(T defaultInstance, CodedInputStream input, ExtensionRegistryLite registry) throws InvalidProtocolBufferException {
        T result = (T) defaultInstance.k(MethodToInvoke.NEW_MUTABLE_INSTANCE, null, null);
        try {
            result.k(MethodToInvoke.MERGE_FROM_STREAM, input, registry);
            result.q();
        } catch (RuntimeException ex) {
            if (ex.getCause() instanceof InvalidProtocolBufferException) {
                throw (InvalidProtocolBufferException) ex.getCause();
            }
            throw ex;
        }
        return result;
    }

    static <T extends GeneratedMessageLite<T, ?>> T parseFrom(T defaultInstance, com.google.protobuf.CodedInputStream in) throws InvalidProtocolBufferException {
        T result = parsePartialFrom(defaultInstance, new CodedInputStream(in), ExtensionRegistryLite.EMPTY);
        try {
            in.checkLastTagWas(0);
        } catch (com.google.protobuf.InvalidProtocolBufferException ex) {
            throw new InvalidProtocolBufferException(ex.getMessage());
        }
        return result;
    }

    /** parseFrom(byte[]). */
    public static <T extends GeneratedMessageLite<T, ?>> T x(T defaultInstance, byte[] data) throws InvalidProtocolBufferException {
        return parseFrom(defaultInstance, com.google.protobuf.CodedInputStream.newInstance(data));
    }

    /** parseFrom(InputStream). */
    public static <T extends GeneratedMessageLite<T, ?>> T w(T defaultInstance, InputStream input) throws InvalidProtocolBufferException {
        return parseFrom(defaultInstance, com.google.protobuf.CodedInputStream.newInstance(input));
    }

    /** Edits a private copy of the message until built. */
    public abstract static class Builder<M extends GeneratedMessageLite<M, B>, B extends Builder<M, B>> implements MessageLiteOrBuilder {
        /** The message being built. */
        public M e;
        public boolean built;

        @SuppressWarnings("unchecked")
        public Builder(M defaultInstance) {
            this.e = (M) defaultInstance.k(MethodToInvoke.NEW_MUTABLE_INSTANCE, null, null);
        }

        /** copyOnWrite: after a build, further edits go to a fresh copy. */
        @SuppressWarnings("unchecked")
        public void j() {
            if (built) {
                M copy = (M) e.k(MethodToInvoke.NEW_MUTABLE_INSTANCE, null, null);
                copy.visit(MergeFromVisitor.a, e);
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
            e.visit(MergeFromVisitor.a, message);
            return (B) this;
        }
    }

    public static class DefaultInstanceBasedParser<T extends GeneratedMessageLite<T, ?>> implements Parser<T> {
        public final T defaultInstance;

        public DefaultInstanceBasedParser(T defaultInstance) {
            this.defaultInstance = defaultInstance;
        }

        @Override
        public T parsePartialFrom(CodedInputStream input, ExtensionRegistryLite registry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parsePartialFrom(defaultInstance, input, registry);
        }
    }

    /** Picks each field's value when two messages meet. */
    public interface Visitor {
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
        ByteString k(boolean minePresent, ByteString mine, boolean otherPresent, ByteString other);

        /** visitMessage. */
        <T extends GeneratedMessageLite<T, ?>> T e(T mine, T other);

        /** visitList. */
        <T> Internal.ProtobufList<T> i(Internal.ProtobufList<T> mine, Internal.ProtobufList<T> other);
    }

    /** Set fields of the other message win, messages merge, lists append. */
    public static final class MergeFromVisitor implements Visitor {
        public static final MergeFromVisitor a = new MergeFromVisitor();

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
        public ByteString k(boolean minePresent, ByteString mine, boolean otherPresent, ByteString other) {
            return otherPresent ? other : mine;
        }

        @Override
        public <T extends GeneratedMessageLite<T, ?>> T e(T mine, T other) {
            if (mine != null && other != null) {
                return merge(mine, other);
            }
            return mine != null ? mine : other;
        }

        @SuppressWarnings({"unchecked", "rawtypes"})
        private static <T> T merge(GeneratedMessageLite mine, GeneratedMessageLite other) {
            return (T) mine.c().l(other).h();
        }

        @Override
        public <T> Internal.ProtobufList<T> i(Internal.ProtobufList<T> mine, Internal.ProtobufList<T> other) {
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
