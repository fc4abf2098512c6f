package h.h.c;

import java.util.ArrayList;

/**
 * Stand-in for protobuf-lite's ProtobufArrayList: an ArrayList-backed ProtobufList. EMPTY_LIST is
 * the shared empty, immutable list.
 */
public final class ProtobufArrayList<E> extends AbstractProtobufList<E> {
    /**
     * Public in this stub; the protobuf library keeps EMPTY_LIST private and hands it out through
     * emptyList().
     */
    public static final ProtobufArrayList<Object> EMPTY_LIST = new ProtobufArrayList<>(0);

    static {
        EMPTY_LIST.isMutable = false;
    }

    private final ArrayList<E> list;

    ProtobufArrayList(int capacity) {
        list = new ArrayList<>(capacity);
    }

    @Override
    public E get(int index) {
        return list.get(index);
    }

    @Override
    public int size() {
        return list.size();
    }

    @Override
    public E set(int index, E element) {
        ensureIsMutable();
        return list.set(index, element);
    }

    @Override
    public void add(int index, E element) {
        ensureIsMutable();
        list.add(index, element);
        modCount++;
    }

    @Override
    public E remove(int index) {
        ensureIsMutable();
        modCount++;
        return list.remove(index);
    }
}
