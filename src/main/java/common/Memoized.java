/*
 * Caches the first non-null value of a Lazy with double-checked locking; a null result is not
 * kept, so source is asked again on the next call.
 */
package common;

/** Asks the wrapped Lazy once and keeps its value. */
public class Memoized<T> implements Lazy<T> {
    public final Lazy<T> source;
    public volatile T value;

    public Memoized(Lazy<T> source) {
        this.source = source;
    }

    @Override
    public T get() {
        if (value == null) {
            synchronized (this) {
                if (value == null) {
                    value = source.get();
                }
            }
        }
        return value;
    }
}
