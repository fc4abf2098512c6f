/*
 * AppCompat's extends AppCompatDialog and its Builder has setters; this Builder offers only P.
 */
package androidx.appcompat.app;

import android.content.Context;
import android.widget.ListView;

/**
 * Stand-in for androidx.appcompat.app.AlertDialog on the platform AlertDialog: appCompatAlert = its
 * AlertController (AppCompat's mAlert; the name stays free for the platform dialog's own, which
 * Robolectric reads). AlertDialog.Builder: P = the AlertController.AlertParams the caller fills.
 */
public class AlertDialog extends android.app.AlertDialog {
    final AlertController appCompatAlert;

    protected AlertDialog(Context context) {
        super(context);
        appCompatAlert = new AlertController(this);
    }

    /** The item list, null when the dialog has no items. */
    @Override
    public ListView getListView() {
        return appCompatAlert.mListView;
    }

    public static class Builder {
        public final AlertController.AlertParams P;

        public Builder(Context context) {
            P = new AlertController.AlertParams(context);
        }

        public AlertDialog create() {
            AlertDialog dialog = new AlertDialog(P.mContext);
            P.apply(dialog.appCompatAlert);
            return dialog;
        }
    }
}
