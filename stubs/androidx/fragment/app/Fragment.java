package androidx.fragment.app;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import c.k.d.r;

/**
 * Stand-in for androidx.fragment.app.Fragment. The class keeps its name; the members the tree calls
 * by their obfuscated names carry those: A = tag, i = arguments, G = mCalled, b0 = setArguments,
 * d0 = setInitialSavedState, l = getActivity, n = getChildFragmentManager, o = getContext,
 * K = onDestroy, O = onPause, P = onResume, e_2 = SavedState. Its FragmentManager runs the
 * lifecycle; each lifecycle method here sets G, and the manager fails when an override does not
 * call through.
 */
public class Fragment {
    static final int INITIALIZING = 0;
    static final int CREATED = 1;
    static final int ACTIVITY_CREATED = 2;
    static final int STARTED = 3;
    static final int RESUMED = 4;
    static final String FRAGMENTS = "android:support:fragments";

    /** mCalled. */
    public boolean G;
    /** The tag given when the fragment was added. */
    public String A;
    /** The arguments. */
    public Bundle i;

    int mState = INITIALIZING;
    int mContainerId;
    FragmentActivity mHost;
    FragmentManager mFragmentManager;
    FragmentManager mChildFragmentManager;
    Bundle mSavedFragmentState;
    View mView;

    public Fragment() {
    }

    /** setArguments. */
    public void b0(Bundle args) {
        i = args;
    }

    public void setArguments(Bundle args) {
        b0(args);
    }

    public final Bundle getArguments() {
        return i;
    }

    /** setInitialSavedState: the state a FragmentManager.d0 took from an earlier instance. */
    public void d0(e_2 state) {
        mSavedFragmentState = state != null ? state.state : null;
    }

    public final FragmentActivity getActivity() {
        return mHost;
    }

    /** getActivity. */
    public final FragmentActivity l() {
        return mHost;
    }

    /** getContext. */
    public final Context o() {
        return mHost;
    }

    public final r getFragmentManager() {
        return (r) mFragmentManager;
    }

    /** The fragment whose child manager holds this one, or null. */
    public final Fragment getParentFragment() {
        return mFragmentManager == null ? null : mFragmentManager.mParent;
    }

    /** getChildFragmentManager: its fragments live in this fragment's view and follow its state. */
    public final r n() {
        if (mChildFragmentManager == null) {
            mChildFragmentManager = new r(mHost, this);
            mChildFragmentManager.mCurState = mState;
        }
        return (r) mChildFragmentManager;
    }

    /** Restores the child fragments saved with this fragment's state. */
    public void onCreate(Bundle savedInstanceState) {
        G = true;
        Bundle children = savedInstanceState == null ? null : savedInstanceState.getBundle(FRAGMENTS);
        if (children != null) {
            n();
            mChildFragmentManager.restoreAllState(children);
        }
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        G = true;
    }

    public void onStart() {
        G = true;
    }

    /** onResume. */
    public void P() {
        G = true;
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    /** onPause. */
    public void O() {
        G = true;
    }

    public void onStop() {
        G = true;
    }

    public void onDestroyView() {
        G = true;
    }

    public void onDestroy() {
        K();
    }

    /** onDestroy under its obfuscated name; onDestroy calls it. */
    public void K() {
        G = true;
    }

    final void called(String method) {
        if (!G) {
            throw new IllegalStateException("Fragment " + this + " did not call through to super." + method + "()");
        }
    }

    final Bundle performSaveInstanceState() {
        Bundle outState = new Bundle();
        onSaveInstanceState(outState);
        Bundle children = mChildFragmentManager == null ? null : mChildFragmentManager.saveAllState();
        if (children != null) {
            outState.putBundle(FRAGMENTS, children);
        }
        return outState;
    }

    /** SavedState: a fragment's saved state, handed from one instance to the next. */
    public static class e_2 implements Parcelable {
        final Bundle state;

        e_2(Bundle state) {
            this.state = state;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeBundle(state);
        }

        public static final Creator<e_2> CREATOR = new Creator<e_2>() {
            @Override
            public e_2 createFromParcel(Parcel source) {
                return new e_2(source.readBundle(Fragment.class.getClassLoader()));
            }

            @Override
            public e_2[] newArray(int size) {
                return new e_2[size];
            }
        };
    }
}
