package h.h.c;

/**
 * Stand-in for protobuf-lite's Parser (obfuscated h.h.c.y): reads one message of type T.
 */
public interface y<T> {
    T parsePartialFrom(g_2 input, j_2 registry) throws p;
}
