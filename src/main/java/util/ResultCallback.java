/*
 * One-method callback used by downloads, image loads and cached preferences.
 */
package util;

/** Receives the result of work that finishes later. */
public interface ResultCallback<T> {
    void onResult(T result);
}
