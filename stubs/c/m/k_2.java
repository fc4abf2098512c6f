package c.m;

/**
 * Stand-in for androidx.lifecycle.LifecycleOwner (obfuscated c.m.k_2): the owner handed to each
 * lifecycle callback. The callers only pass it on.
 */
public interface k_2 {
}
