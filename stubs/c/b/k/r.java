package c.b.k;

import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

/**
 * Stand-in for androidx.appcompat.app.AppCompatDialogFragment (obfuscated c.b.k.r) with the
 * androidx DialogFragment it extends: q0 = show, o0 = onCreateDialog, g0 = the dialog. The dialog
 * is made with the fragment's view state, shown while it is started and closed with its view; a
 * dialog the user closes removes the fragment.
 */
public class r extends Fragment {
    public Dialog g0;
    private boolean viewDestroyed;

    public void q0(FragmentManager manager, String tag) {
        c.k.d.a0 transaction = new c.k.d.a(manager);
        transaction.e(0, this, tag, 1);
        transaction.c();
    }

    public Dialog o0(Bundle savedInstanceState) {
        return new Dialog(l());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        viewDestroyed = false;
        g0 = o0(savedInstanceState);
        g0.setOwnerActivity(l());
        g0.setOnDismissListener(dialog -> {
            if (!viewDestroyed) {
                getFragmentManager().removeFragment(this);
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        if (g0 != null) {
            g0.show();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (g0 != null) {
            g0.hide();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (g0 != null) {
            viewDestroyed = true;
            g0.dismiss();
            g0 = null;
        }
    }
}
