package h.h.c;

import java.util.AbstractList;

/**
 * Stand-in for protobuf-lite's AbstractProtobufList (obfuscated h.h.c.c_2): a list that refuses
 * changes once its flag d (isMutable) is cleared.
 */
public abstract class c_2<E> extends AbstractList<E> implements o.e_2<E> {
    public boolean d = true;

    @Override
    public boolean isModifiable() {
        return d;
    }

    void ensureIsMutable() {
        if (!d) {
            throw new UnsupportedOperationException();
        }
    }
}
