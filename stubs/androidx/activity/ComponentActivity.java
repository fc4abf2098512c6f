/*
 * Back presses never go through this dispatcher, unlike AndroidX.
 */
package androidx.activity;

import android.app.Activity;

/**
 * Stand-in for androidx.activity.ComponentActivity: only its back dispatcher, which with no
 * callbacks falls back to the platform back.
 */
public class ComponentActivity extends Activity {
    private final OnBackPressedDispatcher mOnBackPressedDispatcher = new OnBackPressedDispatcher(() -> super.onBackPressed());

    public final OnBackPressedDispatcher getOnBackPressedDispatcher() {
        return mOnBackPressedDispatcher;
    }
}
