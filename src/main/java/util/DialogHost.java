/*
 * Lets code without its own activity show dialogs through one and hear that activity's lifecycle
 * via attach and detach.
 */
package util;

import android.app.Dialog;

/** An activity that shows dialogs for others and forwards its lifecycle to attached listeners. */
public interface DialogHost {
    /** Shows the dialog and dismisses it when the activity is destroyed. */
    void showDialog(Dialog dialog);

    void attach(ActivityLifecycle.Listener listener);

    void detach(ActivityLifecycle.Listener listener);
}
