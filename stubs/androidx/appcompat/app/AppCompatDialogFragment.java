package androidx.appcompat.app;

import androidx.fragment.app.DialogFragment;

/** Stand-in for androidx.appcompat.app.AppCompatDialogFragment: its DialogFragment does the work. */
public class AppCompatDialogFragment extends DialogFragment {
}
