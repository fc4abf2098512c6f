package androidx.appcompat.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * Stand-in for androidx.appcompat.app.AlertController over a platform AlertDialog: mListView = the
 * list view of an item dialog. AlertParams: a title, message, positive and negative button text and
 * listener, the items' adapter and the item listener, which apply sets on the dialog.
 */
public class AlertController {
    public final AlertDialog dialog;
    ListView mListView;

    public AlertController(AlertDialog dialog) {
        this.dialog = dialog;
    }

    public static class AlertParams {
        public final Context mContext;
        public CharSequence mTitle;
        public CharSequence mMessage;
        public CharSequence mPositiveButtonText;
        public DialogInterface.OnClickListener mPositiveButtonListener;
        public CharSequence mNegativeButtonText;
        public DialogInterface.OnClickListener mNegativeButtonListener;
        public ListAdapter mAdapter;
        public DialogInterface.OnClickListener mOnClickListener;

        public AlertParams(Context context) {
            mContext = context;
        }

        /** A tapped item is handed to mOnClickListener and closes the dialog. */
        public void apply(AlertController controller) {
            AlertDialog dialog = controller.dialog;
            // Sets even a null title; AppCompat skips a null one.
            dialog.setTitle(mTitle);
            if (mMessage != null) {
                dialog.setMessage(mMessage);
            }
            if (mPositiveButtonText != null) {
                dialog.setButton(DialogInterface.BUTTON_POSITIVE, mPositiveButtonText, mPositiveButtonListener);
            }
            if (mNegativeButtonText != null) {
                dialog.setButton(DialogInterface.BUTTON_NEGATIVE, mNegativeButtonText, mNegativeButtonListener);
            }
            if (mAdapter != null) {
                ListView list = new ListView(mContext);
                list.setAdapter(mAdapter);
                // A tap dismisses even with no listener; AppCompat keeps the dialog open then, and
                // also for single-choice lists.
                list.setOnItemClickListener((parent, view, position, id) -> {
                    if (mOnClickListener != null) {
                        mOnClickListener.onClick(dialog, position);
                    }
                    dialog.dismiss();
                });
                controller.mListView = list;
                // AppCompat fills the dialog's own list view, not a custom view.
                dialog.setView(list);
            }
        }
    }
}
