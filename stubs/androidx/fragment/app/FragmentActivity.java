package androidx.fragment.app;

import android.app.Activity;
import android.os.Bundle;

import c.k.d.r;

/**
 * Stand-in for androidx.fragment.app.FragmentActivity (the tree's activities reach it through
 * c.k.d.e_2): the activity's fragment manager, whose fragments follow the activity's lifecycle and
 * are saved and restored with it.
 */
public class FragmentActivity extends Activity {
    final FragmentManager mFragments = new r(this, null);

    public r getSupportFragmentManager() {
        return (r) mFragments;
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
        Bundle fragments = mFragments.saveAllState();
        if (fragments != null) {
            outState.putBundle(Fragment.FRAGMENTS, fragments);
        }
    }
}
