/*
 * Thin LruCache subclass; with the default sizeOf every entry counts as one.
 */
package common;

import android.util.LruCache;

/**
 * In-memory cache holding at most maxSize entries; the least recently used entry goes first.
 */
public class MemoryCache<K, V> extends LruCache<K, V> {

    public MemoryCache(int maxSize) {
        super(maxSize);
    }
}
