package androidx.fragment.app;

import android.app.Dialog;
import android.os.Bundle;

/**
 * Stand-in for androidx.fragment.app.DialogFragment. The dialog is made with the fragment's view
 * state, shown while it is started and closed with its view; a dialog the user closes removes the
 * fragment.
 */
public class DialogFragment extends Fragment {
    private Dialog mDialog;
    private boolean viewDestroyed;

    public void show(FragmentManager manager, String tag) {
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.doAddOp(0, this, tag, FragmentTransaction.OP_ADD);
        transaction.commit();
    }

    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new Dialog(getActivity());
    }

    public Dialog getDialog() {
        return mDialog;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        viewDestroyed = false;
        // Made after the view and never given it as content; AndroidX makes the dialog before
        // onCreateView and puts the view in it.
        mDialog = onCreateDialog(savedInstanceState);
        mDialog.setOwnerActivity(getActivity());
        mDialog.setOnDismissListener(dialog -> {
            if (!viewDestroyed) {
                getFragmentManager().removeFragment(this);
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        if (mDialog != null) {
            mDialog.show();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mDialog != null) {
            mDialog.hide();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mDialog != null) {
            viewDestroyed = true;
            mDialog.dismiss();
            mDialog = null;
        }
    }
}
