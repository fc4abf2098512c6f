package h.h.c;

import java.util.AbstractList;

/**
 * Stand-in for protobuf-lite's AbstractProtobufList: a list that refuses changes once its flag
 * isMutable is cleared.
 */
public abstract class AbstractProtobufList<E> extends AbstractList<E> implements Internal.ProtobufList<E> {
    /**
     * The library hides this flag behind makeImmutable(), while here callers clear it directly.
     */
    public boolean isMutable = true;

    @Override
    public boolean isModifiable() {
        return isMutable;
    }

    void ensureIsMutable() {
        if (!isMutable) {
            throw new UnsupportedOperationException();
        }
    }
}
