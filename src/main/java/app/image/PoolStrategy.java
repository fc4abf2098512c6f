/*
 * Keeps freed objects in a synchronized list, in the order they were added. get scans the list
 * from the front and removes what it returns. contains adds an object only if that same reference
 * is not already pooled. Nothing here calls trim after adding, so a caller that adds objects must
 * call trim itself to enforce maxSize.
 */
package app.image;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A pool of freed objects kept for reuse. Subclasses say which pooled object fits a request
 * (matchesSpec, or matchesSize for a single-number spec) and how an object dropped from the
 * pool is released.
 */
public class PoolStrategy<T> {

    /** Objects kept beyond this count are released by trim, oldest first. */
    public int maxSize = 8;

    public final List<T> pooled = new ArrayList<T>();

    /**
     * The default treats every pooled object as still usable.
     */
    public boolean isReusable(T item) {
        return true;
    }

    /**
     * The default ignores height and config and compares the width alone.
     */
    public boolean matchesSpec(T item, int width, int height, int config) {
        return matchesSize(item, width);
    }

    /**
     * The default matches nothing, so without an override get always returns null.
     */
    public boolean matchesSize(T item, int size) {
        return false;
    }

    public void release(T item) {
    }

    /** Takes a pooled object matching the spec out of the pool, or returns null. */
    public synchronized T get(int width, int height, int config) {
        for (Iterator<T> it = pooled.iterator(); it.hasNext(); ) {
            T item = it.next();
            // Unusable entries are pruned as the scan passes them, even when a later entry
            // matches.
            if (!isReusable(item)) {
                it.remove();
            } else if (matchesSpec(item, width, height, config)) {
                it.remove();
                return item;
            }
        }
        return null;
    }

    /**
     * Adds the object to the pool unless it is already there; returns false when it was
     * already pooled.
     */
    public synchronized boolean contains(T item) {
        for (T pooledItem : pooled) {
            // Compares references, not equals, so two equal but distinct objects can both be
            // pooled.
            if (pooledItem == item) {
                return false;
            }
        }
        pooled.add(item);
        return true;
    }

    /** Releases the oldest objects until at most maxSize are pooled. */
    public synchronized void trim() {
        while (pooled.size() > maxSize) {
            // Objects are appended at the end, so index 0 is the oldest. For example, with maxSize
            // 8 and 10 pooled, the first two added are released.
            release(pooled.remove(0));
        }
    }

    /**
     * Every object is released before the list is emptied, so none stays pooled after clear.
     */
    public synchronized void clear() {
        for (T item : pooled) {
            release(item);
        }
        pooled.clear();
    }
}
