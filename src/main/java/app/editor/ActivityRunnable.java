package app.editor;

import c.b.k.h_2;

/**
 * Defers a call to the activity's z() until the runnable is run.
 */
public final class ActivityRunnable implements Runnable {
    public final h_2 activity;

    public ActivityRunnable(h_2 activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.activity.z();
    }
}
