package androidx.appcompat.app;

/**
 * Stand-in for androidx.appcompat.app.ActionBar over the platform action bar
 * (i = setDisplayHomeAsUpEnabled).
 */
public final class ActionBar {
    private final android.app.ActionBar bar;

    public ActionBar(android.app.ActionBar bar) {
        this.bar = bar;
    }

    public void i(boolean showHomeAsUp) {
        bar.setDisplayHomeAsUpEnabled(showHomeAsUp);
    }
}
