package androidx.lifecycle;

/**
 * Stand-in for androidx.lifecycle.LifecycleOwner: the owner handed to each lifecycle callback.
 * The callers only pass it on.
 */
public interface LifecycleOwner {
}
