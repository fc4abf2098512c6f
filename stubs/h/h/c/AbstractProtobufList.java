package h.h.c;

import java.util.AbstractList;

/**
 * Stand-in for protobuf-lite's AbstractProtobufList: a list that refuses changes once its flag
 * d (isMutable) is cleared.
 */
public abstract class AbstractProtobufList<E> extends AbstractList<E> implements Internal.ProtobufList<E> {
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
