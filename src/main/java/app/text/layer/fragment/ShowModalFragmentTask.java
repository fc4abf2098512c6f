/*
 * Builds the fragment by reflection, attaches a Bundle holding the argument, and shows it through
 * the activity's support fragment manager, tagged with the class name.
 */
package app.text.layer.fragment;

import android.app.Activity;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.fragment.app.FragmentActivity;

import java.io.Serializable;

/**
 * Shows a modal fragment (a dialog fragment) over the activity, handing it its task's argument
 * under "arg".
 */
public final class ShowModalFragmentTask {
    private ShowModalFragmentTask() {
    }

    public static void start(Activity activity, Class<? extends AppCompatDialogFragment> fragmentClass, Serializable arg) {
        AppCompatDialogFragment fragment;
        try {
            // The class needs a public no-argument constructor; a missing one, or one that throws,
            // ends in IllegalStateException.
            fragment = fragmentClass.getConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        Bundle args = new Bundle();
        args.putSerializable("arg", arg);
        fragment.setArguments(args);
        // activity has to be a FragmentActivity, or this cast throws ClassCastException.
        fragment.show(((FragmentActivity) activity).getSupportFragmentManager(), fragmentClass.getName());
    }
}
