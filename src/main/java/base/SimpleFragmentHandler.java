/*
 * Restores the index and the other fragments' states from the Bundle given to the constructor.
 * savedStates is never null: with nothing saved it is a new, empty Bundle and currentIndex stays
 * 0.
 */
package base;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

/**
 * The state of a screen that shows one of several fragments in a container: the index shown and
 * the saved states of the others, restored from the keys the activity saves them under.
 */
public class SimpleFragmentHandler {
    public final FragmentManager fragmentManager;
    public final int containerViewId;
    public int currentIndex;
    public Bundle savedStates;

    public SimpleFragmentHandler(FragmentManager fragmentManager, int containerViewId, Bundle savedState) {
        this.fragmentManager = fragmentManager;
        this.containerViewId = containerViewId;
        Bundle states = null;
        if (savedState != null) {
            // These keys are only read here, so whatever saves the state has to write the same two
            // strings.
            currentIndex = savedState.getInt("SimpleFragmentHandler.CurrentIndex");
            states = savedState.getBundle("SimpleFragmentHandler.SavedStates");
        }
        savedStates = states != null ? states : new Bundle();
    }
}
