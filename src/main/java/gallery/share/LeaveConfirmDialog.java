package gallery.share;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.preference.PreferenceManager;

import androidx.appcompat.app.AlertController;

import app.res.R;

import c.b.k.r;

/**
 * Asks to confirm before leaving the current activity.
 */
public class LeaveConfirmDialog extends r {
  public static final String TAG = LeaveConfirmDialog.class.getName();
  /**
   * Shows the confirmation dialog when leaving the app without sharing, if not disabled in
   * settings.
   *
   * @return true if the dialog was shown, false if showing was disabled through settings.
   */
  public static boolean showIfNeeded(c.k.d.e_2 activity) {
    // The setting defaults to true, so the dialog appears unless the user turned it off.
    if (PreferenceManager.getDefaultSharedPreferences(activity)
        .getBoolean(activity.getString(R.string.pref_key_ask_before_leave), true)) {
      LeaveConfirmDialog confirm = new LeaveConfirmDialog();
      confirm.q0(activity.w(), TAG);
      return true;
    }
    return false;
  }

  @Override
  public Dialog o0(Bundle savedInstanceState) {
    c.b.k.g_2.a builder = new c.b.k.g_2.a(l());
    AlertController.b_2 params = builder.a;
    params.h = params.a.getText(R.string.reallyWantToLeave);
    // Confirming finishes the hosting activity. "No" has no listener and only dismisses the
    // dialog.
    DialogInterface.OnClickListener listener = (dialog, which) -> l().finish();
    params.i = params.a.getText(android.R.string.yes);
    params.j = listener;
    params.k = params.a.getText(android.R.string.no);
    params.l = null;
    Dialog dialog = builder.a();
    // Tapping outside doesn't dismiss the dialog, so the user must pick an answer.
    dialog.setCanceledOnTouchOutside(false);
    return dialog;
  }
}
