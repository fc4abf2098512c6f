package app.editor;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Defers a call to the activity's supportInvalidateOptionsMenu() until the runnable is run.
 */
public final class ActivityRunnable implements Runnable {
    public final AppCompatActivity activity;

    public ActivityRunnable(AppCompatActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.activity.supportInvalidateOptionsMenu();
    }
}
