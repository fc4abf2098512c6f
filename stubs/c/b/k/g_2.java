package c.b.k;

import android.content.Context;

import androidx.appcompat.app.AlertController;

/**
 * Stand-in for androidx.appcompat.app.AlertDialog (obfuscated c.b.k.g_2) on the platform
 * AlertDialog: f = its AlertController. g_2.a is AlertDialog.Builder: field a = the
 * AlertController.AlertParams the caller fills, a() = create.
 */
public class g_2 extends android.app.AlertDialog {
    public final AlertController f;

    protected g_2(Context context) {
        super(context);
        f = new AlertController(this);
    }

    /** AlertDialog.Builder. */
    public static class a {
        public final AlertController.b_2 a;

        public a(Context context) {
            a = new AlertController.b_2(context);
        }

        /** create. */
        public g_2 a() {
            g_2 dialog = new g_2(a.a);
            a.a(dialog.f);
            return dialog;
        }
    }
}
