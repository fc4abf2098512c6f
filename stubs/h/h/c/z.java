package h.h.c;

import java.util.ArrayList;

/**
 * Stand-in for protobuf-lite's ProtobufArrayList (obfuscated h.h.c.z): an ArrayList-backed
 * ProtobufList. f is the shared empty, immutable list.
 */
public final class z<E> extends c_2<E> {
    public static final z<Object> f = new z<>(0);

    static {
        f.d = false;
    }

    private final ArrayList<E> list;

    z(int capacity) {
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
