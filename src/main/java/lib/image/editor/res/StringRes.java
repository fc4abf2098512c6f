/*
 * Re-exports the string resource ids that the preferences screen uses for the contact entry, the
 * signature entry and the sharing category, as constants in one class.
 */
package lib.image.editor.res;

import com.zalnonex.square.R;

/** String ids of the preferences screen. */
public final class StringRes {
    public static final int pref_key_contact_devs = R.string.pref_key_contact_devs;
    public static final int pref_key_signature = R.string.pref_key_signature;
    public static final int pref_key_sharing_category = R.string.pref_key_sharing_category;
    public static final int signatureTitle = R.string.signatureTitle;
    public static final int signatureSummary = R.string.signatureSummary;
    public static final int signatureDefault = R.string.signatureDefault;

    private StringRes() {
    }
}
