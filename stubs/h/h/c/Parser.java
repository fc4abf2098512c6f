package h.h.c;

/**
 * Stand-in for protobuf-lite's Parser: reads one message of type T.
 */
public interface Parser<T> {
    T parsePartialFrom(CodedInputStream input, ExtensionRegistryLite registry) throws InvalidProtocolBufferException;
}
