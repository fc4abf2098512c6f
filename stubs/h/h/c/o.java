package h.h.c;

import java.util.List;

/**
 * Stand-in for protobuf-lite's Internal (obfuscated h.h.c.o): the enum and list types messages use.
 */
public final class o {
    private o() {
    }

    /** EnumLite: a proto enum value with its wire number. */
    public interface a {
        /** getNumber. */
        int d();
    }

    /** ProtobufList: a message's repeated field, frozen when the message is built. */
    public interface e_2<E> extends List<E> {
        boolean isModifiable();
    }
}
