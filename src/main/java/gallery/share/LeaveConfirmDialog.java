package gallery.share;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.preference.PreferenceManager;

import androidx.appcompat.app.AlertController;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.fragment.app.FragmentActivity;

import app.res.R;

/**
 * Asks to confirm before leaving the current activity.
 */
public class LeaveConfirmDialog extends AppCompatDialogFragment {
  public static final String TAG = LeaveConfirmDialog.class.getName();
  /**
   * Shows the confirmation dialog when leaving the app without sharing, if not disabled in
   * settings.
   *
   * @return true if the dialog was shown, false if showing was disabled through settings.
   */
  public static boolean showIfNeeded(FragmentActivity activity) {
    // The setting defaults to true, so the dialog appears unless the user turned it off.
    if (PreferenceManager.getDefaultSharedPreferences(activity)
        .getBoolean(activity.getString(R.string.pref_key_ask_before_leave), true)) {
      LeaveConfirmDialog confirm = new LeaveConfirmDialog();
      confirm.show(activity.getSupportFragmentManager(), TAG);
      return true;
    }
    return false;
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
    AlertController.AlertParams params = builder.P;
    params.mMessage = params.mContext.getText(R.string.reallyWantToLeave);
    // Confirming finishes the hosting activity. "No" has no listener and only dismisses the
    // dialog.
    DialogInterface.OnClickListener listener = (dialog, which) -> getActivity().finish();
    params.mPositiveButtonText = params.mContext.getText(android.R.string.yes);
    params.mPositiveButtonListener = listener;
    params.mNegativeButtonText = params.mContext.getText(android.R.string.no);
    params.mNegativeButtonListener = null;
    Dialog dialog = builder.create();
    // Tapping outside doesn't dismiss the dialog, so the user must pick an answer.
    dialog.setCanceledOnTouchOutside(false);
    return dialog;
  }
}
