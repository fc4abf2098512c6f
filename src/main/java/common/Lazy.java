/*
 * Interface for a value supplied on demand; Memoized caches one.
 */
package common;

/** A value made when first asked for. */
public interface Lazy<T> {
    T get();
}
