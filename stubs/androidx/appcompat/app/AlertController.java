package androidx.appcompat.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * Stand-in for androidx.appcompat.app.AlertController over a platform AlertDialog: g = the list
 * view of an item dialog. b_2 is AlertController.AlertParams: a context, f title, h message, i/j
 * positive button text and listener, k/l negative ones, q the items' adapter, r the item listener;
 * its a(controller) is apply.
 */
public class AlertController {
    public final AlertDialog dialog;
    public ListView g;

    public AlertController(AlertDialog dialog) {
        this.dialog = dialog;
    }

    /** AlertParams. */
    public static class b_2 {
        public final Context a;
        public CharSequence f;
        public CharSequence h;
        public CharSequence i;
        public DialogInterface.OnClickListener j;
        public CharSequence k;
        public DialogInterface.OnClickListener l;
        public ListAdapter q;
        public DialogInterface.OnClickListener r;

        public b_2(Context context) {
            a = context;
        }

        /** apply: a tapped item is handed to r and closes the dialog. */
        public void a(AlertController controller) {
            AlertDialog dialog = controller.dialog;
            dialog.setTitle(f);
            if (h != null) {
                dialog.setMessage(h);
            }
            if (i != null) {
                dialog.setButton(DialogInterface.BUTTON_POSITIVE, i, j);
            }
            if (k != null) {
                dialog.setButton(DialogInterface.BUTTON_NEGATIVE, k, l);
            }
            if (q != null) {
                ListView list = new ListView(a);
                list.setAdapter(q);
                list.setOnItemClickListener((parent, view, position, id) -> {
                    if (r != null) {
                        r.onClick(dialog, position);
                    }
                    dialog.dismiss();
                });
                controller.g = list;
                dialog.setView(list);
            }
        }
    }
}
