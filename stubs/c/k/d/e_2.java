package c.k.d;

import android.app.Activity;

import androidx.activity.OnBackPressedDispatcher;

/**
 * Stand-in for androidx.fragment.app.FragmentActivity (obfuscated c.k.d.e_2) and the
 * androidx.activity.ComponentActivity it extends: only the members the tree calls.
 */
public class e_2 extends Activity {
    /** ComponentActivity's back dispatcher; with no callbacks it falls back to the platform back. */
    public final OnBackPressedDispatcher h_4 = new OnBackPressedDispatcher(() -> super.onBackPressed());
}
