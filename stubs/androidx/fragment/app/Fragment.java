/*
 * Lacks onAttach, onViewCreated and onDetach, so no such hook is ever called, unlike AndroidX.
 */
package androidx.fragment.app;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for androidx.fragment.app.Fragment. Its FragmentManager runs the lifecycle; each
 * lifecycle method here sets mCalled, and the manager fails when an override does not call through.
 */
public class Fragment {
    static final int INITIALIZING = 0;
    static final int CREATED = 1;
    static final int ACTIVITY_CREATED = 2;
    static final int STARTED = 3;
    static final int RESUMED = 4;
    static final String FRAGMENTS = "android:support:fragments";

    boolean mCalled;
    /** The tag given when the fragment was added. */
    String mTag;
    Bundle mArguments;

    int mState = INITIALIZING;
    int mContainerId;
    FragmentActivity mHost;
    FragmentManager mFragmentManager;
    FragmentManager mChildFragmentManager;
    Bundle mSavedFragmentState;
    View mView;

    public Fragment() {
    }

    public void setArguments(Bundle args) {
        // No check on state; AndroidX throws once the fragment is added and its state saved.
        mArguments = args;
    }

    public final Bundle getArguments() {
        return mArguments;
    }

    public final String getTag() {
        return mTag;
    }

    /** The state a FragmentManager.saveFragmentInstanceState took from an earlier instance. */
    public void setInitialSavedState(SavedState state) {
        mSavedFragmentState = state != null ? state.state : null;
    }

    public final FragmentActivity getActivity() {
        return mHost;
    }

    public final Context getContext() {
        return mHost;
    }

    public final FragmentManager getFragmentManager() {
        return mFragmentManager;
    }

    /** The fragment whose child manager holds this one, or null. */
    public final Fragment getParentFragment() {
        return mFragmentManager == null ? null : mFragmentManager.mParent;
    }

    /** Its fragments live in this fragment's view and follow its state. */
    public final FragmentManager getChildFragmentManager() {
        // Made even before attach, with a null host then; AndroidX throws when the fragment is not
        // attached.
        if (mChildFragmentManager == null) {
            mChildFragmentManager = new FragmentManager(mHost, this);
            mChildFragmentManager.mCurState = mState;
        }
        return mChildFragmentManager;
    }

    /** Restores the child fragments saved with this fragment's state. */
    public void onCreate(Bundle savedInstanceState) {
        mCalled = true;
        Bundle children = savedInstanceState == null ? null : savedInstanceState.getBundle(FRAGMENTS);
        if (children != null) {
            getChildFragmentManager();
            mChildFragmentManager.restoreAllState(children);
        }
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        mCalled = true;
    }

    public void onStart() {
        mCalled = true;
    }

    public void onResume() {
        mCalled = true;
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onPause() {
        mCalled = true;
    }

    public void onStop() {
        mCalled = true;
    }

    public void onDestroyView() {
        mCalled = true;
    }

    public void onDestroy() {
        mCalled = true;
    }

    final void called(String method) {
        if (!mCalled) {
            // AndroidX throws SuperNotCalledException here instead.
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

    /** A fragment's saved state, handed from one instance to the next. */
    public static class SavedState implements Parcelable {
        final Bundle state;

        SavedState(Bundle state) {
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

        public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel source) {
                return new SavedState(source.readBundle(Fragment.class.getClassLoader()));
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }
}
