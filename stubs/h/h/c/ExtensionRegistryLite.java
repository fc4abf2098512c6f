package h.h.c;

/**
 * Stand-in for protobuf-lite's ExtensionRegistryLite. The app's messages have no extensions, so
 * only the empty registry exists.
 */
public final class ExtensionRegistryLite {
    public static final ExtensionRegistryLite EMPTY = new ExtensionRegistryLite();

    private ExtensionRegistryLite() {
    }
}
