package h.h.c;

/**
 * Stand-in for protobuf-lite's MessageLiteOrBuilder (obfuscated h.h.c.x), a marker of messages
 * and their builders.
 */
public interface x {
}
