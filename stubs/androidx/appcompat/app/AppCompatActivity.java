package androidx.appcompat.app;

import androidx.fragment.app.FragmentActivity;

/**
 * Stand-in for androidx.appcompat.app.AppCompatActivity: the platform action bar under AppCompat's
 * member names.
 */
public class AppCompatActivity extends FragmentActivity {
    /** Null when the theme has no action bar. */
    public ActionBar getSupportActionBar() {
        android.app.ActionBar bar = getActionBar();
        // A new wrapper each call; AppCompat keeps one.
        return bar == null ? null : new ActionBar(bar);
    }

    public void supportInvalidateOptionsMenu() {
        invalidateOptionsMenu();
    }
}
