/*
 * Has no addCallback, unlike AndroidX's.
 */
package androidx.activity;

/**
 * Stand-in for androidx.activity.OnBackPressedDispatcher. No callbacks are ever added in the tree,
 * so a back press always goes to the fallback.
 */
public final class OnBackPressedDispatcher {
    private final Runnable fallback;

    public OnBackPressedDispatcher(Runnable fallback) {
        this.fallback = fallback;
    }

    public void onBackPressed() {
        fallback.run();
    }
}
