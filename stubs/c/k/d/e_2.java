package c.k.d;

import androidx.activity.OnBackPressedDispatcher;
import androidx.fragment.app.FragmentActivity;

/**
 * Stand-in for androidx.fragment.app.FragmentActivity under its obfuscated name c.k.d.e_2 (the work
 * is androidx.fragment.app.FragmentActivity's) and the androidx.activity.ComponentActivity it
 * extends: only the members the tree calls.
 */
public class e_2 extends FragmentActivity {
    /** ComponentActivity's back dispatcher; with no callbacks it falls back to the platform back. */
    public final OnBackPressedDispatcher h_4 = new OnBackPressedDispatcher(() -> super.onBackPressed());

    /** getSupportFragmentManager. */
    public r w() {
        return getSupportFragmentManager();
    }
}
