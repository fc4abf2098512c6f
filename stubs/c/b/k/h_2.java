package c.b.k;

import androidx.appcompat.app.ActionBar;

/**
 * Stand-in for androidx.appcompat.app.AppCompatActivity (obfuscated c.b.k.h_2): the platform
 * action bar under AppCompat's member names.
 */
public class h_2 extends c.k.d.e_2 {
    /** getSupportActionBar: null when the theme has no action bar. */
    public ActionBar B() {
        android.app.ActionBar bar = getActionBar();
        return bar == null ? null : new ActionBar(bar);
    }

    /** supportInvalidateOptionsMenu. */
    public void z() {
        invalidateOptionsMenu();
    }
}
