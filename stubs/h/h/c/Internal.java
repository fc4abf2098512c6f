package h.h.c;

import java.util.List;

/**
 * Stand-in for protobuf-lite's Internal: the enum and list types messages use.
 */
public final class Internal {
    private Internal() {
    }

    /** EnumLite: a proto enum value with its wire number. */
    public interface EnumLite {
        int getNumber();
    }

    /** ProtobufList: a message's repeated field, frozen when the message is built. */
    public interface ProtobufList<E> extends List<E> {
        boolean isModifiable();
    }
}
