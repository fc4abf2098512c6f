package h.h.c;

/**
 * Stand-in for protobuf-lite's ExtensionRegistryLite (obfuscated h.h.c.j_2). The app's messages
 * have no extensions, so only the empty registry exists.
 */
public final class j_2 {
    public static final j_2 EMPTY = new j_2();

    private j_2() {
    }
}
