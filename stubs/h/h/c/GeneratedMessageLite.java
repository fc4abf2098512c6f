package h.h.c;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collection;

/**
 * Stand-in for protobuf-lite 3.0's GeneratedMessageLite, the "Visitor" style base the app's message
 * classes are written against. It lives in h.h.c, not com.google.protobuf, because protobuf-javalite
 * (which does the wire work through CodedInputStream/CodedOutputStream here) holds those names, and
 * the library's own 3.0 jar keeps protected the members the tree calls from outside the messages
 * (Builder.instance, copyOnWrite, parseFrom, mutableCopy, addAll).
 */
public abstract class GeneratedMessageLite<M extends GeneratedMessageLite<M, B>, B extends GeneratedMessageLite.Builder<M, B>> implements MessageLiteOrBuilder {
    /** Unknown fields, kept as their wire bytes. */
    public UnknownFieldSetLite unknownFields = UnknownFieldSetLite.EMPTY;
    /** -1 until getSerializedSize computes it. */
    public int memoizedSerializedSize = -1;

    /** The operations dynamicMethod dispatches; the messages switch on the ordinal. */
    public enum MethodToInvoke {
        IS_INITIALIZED, VISIT, MERGE_FROM_STREAM, MAKE_IMMUTABLE, NEW_MUTABLE_INSTANCE, NEW_BUILDER,
        GET_DEFAULT_INSTANCE, GET_PARSER
    }

    public abstract Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1);

    public abstract int getSerializedSize();

    public abstract void writeTo(CodedOutputStream output);

    public void makeImmutable() {
        dynamicMethod(MethodToInvoke.MAKE_IMMUTABLE, null, null);
    }

    @SuppressWarnings("unchecked")
    public B toBuilder() {
        B builder = (B) dynamicMethod(MethodToInvoke.NEW_BUILDER, null, null);
        builder.mergeFrom((M) this);
        return builder;
    }

    @SuppressWarnings("unchecked")
    public Parser<M> getParserForType() {
        return (Parser<M>) dynamicMethod(MethodToInvoke.GET_PARSER, null, null);
    }

    public byte[] toByteArray() {
        byte[] result = new byte[getSerializedSize()];
        com.google.protobuf.CodedOutputStream out = com.google.protobuf.CodedOutputStream.newInstance(result);
        writeTo(new CodedOutputStream(out));
        out.checkNoSpaceLeft();
        return result;
    }

    void visit(Visitor visitor, M other) {
        dynamicMethod(MethodToInvoke.VISIT, visitor, other);
        // The library asks the visitor for the merged unknown fields through visitUnknownFields,
        // while here only MergeFromVisitor concatenates them and any other visitor keeps this
        // message's own.
        unknownFields = visitor == MergeFromVisitor.INSTANCE ? unknownFields.concat(other.unknownFields) : unknownFields;
    }

    /** Keeps the field's bytes; false on an end-group tag. */
    public boolean parseUnknownField(int tag, CodedInputStream input) throws IOException {
        if ((tag & 7) == 4) {
            return false;
        }
        com.google.protobuf.ByteString.Output bytes = com.google.protobuf.ByteString.newOutput();
        com.google.protobuf.CodedOutputStream out = com.google.protobuf.CodedOutputStream.newInstance(bytes);
        boolean more = input.in.skipField(tag, out);
        out.flush();
        unknownFields = unknownFields.concat(new UnknownFieldSetLite(bytes.toByteString()));
        return more;
    }

    /** Keeps an unrecognised enum number as an unknown varint field. */
    public void mergeVarintField(int fieldNumber, int value) {
        com.google.protobuf.ByteString.Output bytes = com.google.protobuf.ByteString.newOutput();
        com.google.protobuf.CodedOutputStream out = com.google.protobuf.CodedOutputStream.newInstance(bytes);
        try {
            out.writeInt32(fieldNumber, value);
            out.flush();
        } catch (IOException ex) {
            throw new IllegalStateException(ex);
        }
        unknownFields = unknownFields.concat(new UnknownFieldSetLite(bytes.toByteString()));
    }

    public static <E> Internal.ProtobufList<E> mutableCopy(Internal.ProtobufList<E> list) {
        ProtobufArrayList<E> copy = new ProtobufArrayList<>(list.size() * 2);
        copy.addAll(list);
        return copy;
    }

    /** AbstractMessageLite.addAll: appends values to list, rejecting null elements. */
    public static <T> void addAll(Iterable<T> values, Collection<? super T> list) {
        // A null stops the loop with the earlier elements already added, while for a collection
        // the library checks every element first and adds none.
        for (T value : values) {
            if (value == null) {
                throw new NullPointerException();
            }
            list.add(value);
        }
    }

    @SuppressWarnings("unchecked")
    static <T extends GeneratedMessageLite<T, ?>> T parsePartialFrom(T defaultInstance, CodedInputStream input, ExtensionRegistryLite registry) throws InvalidProtocolBufferException {
        T result = (T) defaultInstance.dynamicMethod(MethodToInvoke.NEW_MUTABLE_INSTANCE, null, null);
        try {
            result.dynamicMethod(MethodToInvoke.MERGE_FROM_STREAM, input, registry);
            result.makeImmutable();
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
            // Only the message text is carried over here, while the library attaches the parsed
            // message to this error as its unfinished message.
            throw new InvalidProtocolBufferException(ex.getMessage());
        }
        return result;
    }

    public static <T extends GeneratedMessageLite<T, ?>> T parseFrom(T defaultInstance, byte[] data) throws InvalidProtocolBufferException {
        return parseFrom(defaultInstance, com.google.protobuf.CodedInputStream.newInstance(data));
    }

    public static <T extends GeneratedMessageLite<T, ?>> T parseFrom(T defaultInstance, InputStream input) throws InvalidProtocolBufferException {
        return parseFrom(defaultInstance, com.google.protobuf.CodedInputStream.newInstance(input));
    }

    /** Edits a private copy of the message until built. */
    public abstract static class Builder<M extends GeneratedMessageLite<M, B>, B extends Builder<M, B>> implements MessageLiteOrBuilder {
        /** The message being built. */
        public M instance;
        public boolean isBuilt;

        @SuppressWarnings("unchecked")
        public Builder(M defaultInstance) {
            this.instance = (M) defaultInstance.dynamicMethod(MethodToInvoke.NEW_MUTABLE_INSTANCE, null, null);
        }

        /** After a build, further edits go to a fresh copy. */
        @SuppressWarnings("unchecked")
        public void copyOnWrite() {
            if (isBuilt) {
                M copy = (M) instance.dynamicMethod(MethodToInvoke.NEW_MUTABLE_INSTANCE, null, null);
                copy.visit(MergeFromVisitor.INSTANCE, instance);
                instance = copy;
                isBuilt = false;
            }
        }

        public M buildPartial() {
            if (!isBuilt) {
                instance.makeImmutable();
                isBuilt = true;
            }
            return instance;
        }

        /** No message of the app has required fields. */
        public M build() {
            // The library's build throws UninitializedMessageException when isInitialized is
            // false, while this one never checks.
            return buildPartial();
        }

        @SuppressWarnings("unchecked")
        public B mergeFrom(M message) {
            copyOnWrite();
            instance.visit(MergeFromVisitor.INSTANCE, message);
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
        boolean visitBoolean(boolean minePresent, boolean mine, boolean otherPresent, boolean other);

        int visitInt(boolean minePresent, int mine, boolean otherPresent, int other);

        long visitLong(boolean minePresent, long mine, boolean otherPresent, long other);

        float visitFloat(boolean minePresent, float mine, boolean otherPresent, float other);

        double visitDouble(boolean minePresent, double mine, boolean otherPresent, double other);

        String visitString(boolean minePresent, String mine, boolean otherPresent, String other);

        ByteString visitByteString(boolean minePresent, ByteString mine, boolean otherPresent, ByteString other);

        <T extends GeneratedMessageLite<T, ?>> T visitMessage(T mine, T other);

        <T> Internal.ProtobufList<T> visitList(Internal.ProtobufList<T> mine, Internal.ProtobufList<T> other);
    }

    /** Set fields of the other message win, messages merge, lists append. */
    public static final class MergeFromVisitor implements Visitor {
        public static final MergeFromVisitor INSTANCE = new MergeFromVisitor();

        @Override
        public boolean visitBoolean(boolean minePresent, boolean mine, boolean otherPresent, boolean other) {
            return otherPresent ? other : mine;
        }

        @Override
        public int visitInt(boolean minePresent, int mine, boolean otherPresent, int other) {
            return otherPresent ? other : mine;
        }

        @Override
        public long visitLong(boolean minePresent, long mine, boolean otherPresent, long other) {
            return otherPresent ? other : mine;
        }

        @Override
        public float visitFloat(boolean minePresent, float mine, boolean otherPresent, float other) {
            return otherPresent ? other : mine;
        }

        @Override
        public double visitDouble(boolean minePresent, double mine, boolean otherPresent, double other) {
            return otherPresent ? other : mine;
        }

        @Override
        public String visitString(boolean minePresent, String mine, boolean otherPresent, String other) {
            return otherPresent ? other : mine;
        }

        @Override
        public ByteString visitByteString(boolean minePresent, ByteString mine, boolean otherPresent, ByteString other) {
            return otherPresent ? other : mine;
        }

        @Override
        public <T extends GeneratedMessageLite<T, ?>> T visitMessage(T mine, T other) {
            if (mine != null && other != null) {
                return merge(mine, other);
            }
            return mine != null ? mine : other;
        }

        @SuppressWarnings({"unchecked", "rawtypes"})
        private static <T> T merge(GeneratedMessageLite mine, GeneratedMessageLite other) {
            return (T) mine.toBuilder().mergeFrom(other).build();
        }

        @Override
        public <T> Internal.ProtobufList<T> visitList(Internal.ProtobufList<T> mine, Internal.ProtobufList<T> other) {
            int size = mine.size();
            if (size > 0 && other.size() > 0) {
                if (!mine.isModifiable()) {
                    mine = mutableCopy(mine);
                }
                mine.addAll(other);
            }
            return size > 0 ? mine : other;
        }
    }
}
