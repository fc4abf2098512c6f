package app.text.layer.fragment;

import android.app.Activity;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.io.Serializable;

/**
 * Shows a modal fragment (a dialog fragment) over the activity, handing it its task's argument
 * under "arg".
 */
public final class ShowModalFragmentTask {
    private ShowModalFragmentTask() {
    }

    public static void start(Activity activity, Class<? extends c.b.k.r> fragmentClass, Serializable arg) {
        c.b.k.r fragment;
        try {
            fragment = fragmentClass.getConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        Bundle args = new Bundle();
        args.putSerializable("arg", arg);
        fragment.b0(args);
        fragment.q0(((FragmentActivity) activity).getSupportFragmentManager(), fragmentClass.getName());
    }
}
