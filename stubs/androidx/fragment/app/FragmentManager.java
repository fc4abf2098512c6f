/*
 * Keeps no back stack and has no attach or detach of fragments, both of which AndroidX supports.
 */
package androidx.fragment.app;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for androidx.fragment.app.FragmentManager. It holds the fragments
 * of an activity (or, as a child manager, of a fragment) and moves them with the host's state:
 * created, view in its container, started, resumed, and back down. Transactions run when
 * committed. Its state goes into the host's saved state, and a recreated host gets the fragments
 * back (made anew by class name, with arguments, tag, container and saved state).
 */
public class FragmentManager {
    final FragmentActivity mHost;
    final Fragment mParent;
    final List<Fragment> mAdded = new ArrayList<>();
    int mCurState = Fragment.INITIALIZING;

    FragmentManager(FragmentActivity host, Fragment parent) {
        mHost = host;
        mParent = parent;
    }

    public Fragment findFragmentByTag(String tag) {
        for (int i = mAdded.size() - 1; i >= 0; i--) {
            if (tag != null && tag.equals(mAdded.get(i).mTag)) {
                return mAdded.get(i);
            }
        }
        return null;
    }

    /** Null for a fragment with nothing to save. */
    public Fragment.SavedState saveFragmentInstanceState(Fragment fragment) {
        // Any fragment is accepted; AndroidX throws for one not in this manager.
        Bundle state = saveState(fragment);
        return state == null ? null : new Fragment.SavedState(state);
    }

    public FragmentTransaction beginTransaction() {
        return new BackStackRecord(this);
    }

    /** Adds a fragment, first removing those in the same container when replacing. */
    public void addFragment(Fragment fragment, int containerViewId, String tag, boolean replace) {
        if (replace) {
            for (Fragment old : new ArrayList<>(mAdded)) {
                if (old.mContainerId == containerViewId) {
                    removeFragment(old);
                }
            }
        }
        fragment.mContainerId = containerViewId;
        // A new tag or container silently replaces the old; AndroidX throws on such a change.
        if (tag != null) {
            fragment.mTag = tag;
        }
        // No duplicate check: the same fragment can be added twice, where AndroidX throws that it
        // is already added.
        mAdded.add(fragment);
        moveToState(fragment, mCurState);
    }

    public void removeFragment(Fragment fragment) {
        if (mAdded.remove(fragment)) {
            moveToState(fragment, Fragment.INITIALIZING);
        }
    }

    void dispatch(int state) {
        mCurState = state;
        for (Fragment fragment : new ArrayList<>(mAdded)) {
            moveToState(fragment, state);
        }
    }

    void moveToState(Fragment f, int newState) {
        while (f.mState < newState) {
            switch (f.mState) {
                case Fragment.INITIALIZING:
                    f.mHost = mHost;
                    f.mFragmentManager = this;
                    f.mCalled = false;
                    f.onCreate(f.mSavedFragmentState);
                    f.called("onCreate");
                    break;
                case Fragment.CREATED:
                    createView(f);
                    break;
                case Fragment.ACTIVITY_CREATED:
                    f.mCalled = false;
                    f.onStart();
                    f.called("onStart");
                    break;
                default:
                    f.mCalled = false;
                    f.onResume();
                    f.called("onResume");
                    break;
            }
            f.mState++;
            if (f.mChildFragmentManager != null) {
                f.mChildFragmentManager.dispatch(f.mState);
            }
        }
        while (f.mState > newState) {
            f.mState--;
            if (f.mChildFragmentManager != null) {
                f.mChildFragmentManager.dispatch(f.mState);
            }
            f.mCalled = false;
            switch (f.mState) {
                case Fragment.STARTED:
                    f.onPause();
                    f.called("onPause");
                    break;
                case Fragment.ACTIVITY_CREATED:
                    f.onStop();
                    f.called("onStop");
                    break;
                case Fragment.CREATED:
                    f.onDestroyView();
                    f.called("onDestroyView");
                    if (f.mView != null && f.mView.getParent() instanceof ViewGroup) {
                        ((ViewGroup) f.mView.getParent()).removeView(f.mView);
                    }
                    f.mView = null;
                    break;
                default:
                    // Host and manager stay set after destroy; AndroidX detaches and clears them.
                    f.onDestroy();
                    f.called("onDestroy");
                    break;
            }
        }
    }

    /** Puts the fragment's view into its container: in the activity, or in the parent fragment's view. */
    void createView(Fragment f) {
        ViewGroup container = null;
        if (f.mContainerId != 0) {
            View root = mParent != null ? mParent.mView : null;
            container = (ViewGroup) (mParent == null ? mHost.findViewById(f.mContainerId)
                    : root == null ? null : root.findViewById(f.mContainerId));
            if (container == null) {
                throw new IllegalArgumentException("No view found for id 0x"
                        + Integer.toHexString(f.mContainerId) + " for fragment " + f);
            }
        }
        Bundle saved = f.mSavedFragmentState;
        f.mView = f.onCreateView(mHost.getLayoutInflater(), container, saved);
        if (f.mView != null && container != null) {
            container.addView(f.mView);
        }
        f.mCalled = false;
        f.onActivityCreated(saved);
        f.called("onActivityCreated");
        f.mSavedFragmentState = null;
    }

    /** A state not yet taken by a view is kept as it came. */
    Bundle saveState(Fragment f) {
        if (f.mSavedFragmentState != null || f.mState == Fragment.INITIALIZING) {
            return f.mSavedFragmentState;
        }
        // The view hierarchy's state is not saved here, unlike AndroidX.
        return f.performSaveInstanceState();
    }

    Bundle saveAllState() {
        if (mAdded.isEmpty()) {
            return null;
        }
        ArrayList<Bundle> fragments = new ArrayList<>();
        for (Fragment f : mAdded) {
            Bundle record = new Bundle();
            record.putString("class", f.getClass().getName());
            record.putString("tag", f.mTag);
            record.putInt("container", f.mContainerId);
            record.putBundle("arguments", f.mArguments);
            record.putBundle("state", saveState(f));
            fragments.add(record);
        }
        Bundle out = new Bundle();
        out.putParcelableArrayList("fragments", fragments);
        return out;
    }

    void restoreAllState(Bundle in) {
        ArrayList<Bundle> fragments = in.getParcelableArrayList("fragments");
        for (Bundle record : fragments) {
            String name = record.getString("class");
            Fragment f;
            try {
                f = (Fragment) mHost.getClassLoader().loadClass(name).getConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Unable to instantiate fragment " + name
                        + ": make sure it is public and has a public empty constructor", e);
            }
            f.setArguments(record.getBundle("arguments"));
            f.mSavedFragmentState = record.getBundle("state");
            addFragment(f, record.getInt("container"), record.getString("tag"), false);
        }
    }
}
