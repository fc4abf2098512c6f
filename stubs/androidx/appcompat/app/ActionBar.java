/*
 * A final wrapper here; AndroidX's ActionBar is abstract.
 */
package androidx.appcompat.app;

/**
 * Stand-in for androidx.appcompat.app.ActionBar over the platform action bar.
 */
public final class ActionBar {
    private final android.app.ActionBar bar;

    public ActionBar(android.app.ActionBar bar) {
        this.bar = bar;
    }

    public void setDisplayHomeAsUpEnabled(boolean showHomeAsUp) {
        bar.setDisplayHomeAsUpEnabled(showHomeAsUp);
    }
}
