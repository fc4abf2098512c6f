package androidx.fragment.app;

import android.os.Bundle;

import androidx.activity.ComponentActivity;

/**
 * Stand-in for androidx.fragment.app.FragmentActivity: the activity's fragment manager, whose
 * fragments follow the activity's lifecycle and are saved and restored with it.
 */
public class FragmentActivity extends ComponentActivity {
    final FragmentManager mFragments = new FragmentManager(this, null);

    public FragmentManager getSupportFragmentManager() {
        return mFragments;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle fragments = savedInstanceState == null ? null : savedInstanceState.getBundle(Fragment.FRAGMENTS);
        if (fragments != null) {
            mFragments.restoreAllState(fragments);
        }
        mFragments.dispatch(Fragment.CREATED);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (mFragments.mCurState < Fragment.ACTIVITY_CREATED) {
            mFragments.dispatch(Fragment.ACTIVITY_CREATED);
        }
        mFragments.dispatch(Fragment.STARTED);
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        mFragments.dispatch(Fragment.RESUMED);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mFragments.dispatch(Fragment.STARTED);
    }

    @Override
    protected void onStop() {
        super.onStop();
        mFragments.dispatch(Fragment.ACTIVITY_CREATED);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mFragments.dispatch(Fragment.INITIALIZING);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Commits after this still run; AndroidX throws for a commit once state is saved.
        Bundle fragments = mFragments.saveAllState();
        if (fragments != null) {
            outState.putBundle(Fragment.FRAGMENTS, fragments);
        }
    }
}
