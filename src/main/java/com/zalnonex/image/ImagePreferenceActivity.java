/*
 * Shows the image preferences from an XML resource using the app theme. At run time it adds a
 * signature text preference to the sharing category. A click on the contact-developers preference
 * opens an email chooser; other clicks get the default handling.
 */
package com.zalnonex.image;

import android.content.Intent;
import android.os.Bundle;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;

import lib.image.editor.res.StringRes;
import app.res.XmlRes;

import ui.theme.ThemeHelper;

import base.AppConfig;

public class ImagePreferenceActivity extends PreferenceActivity {
    @Override
    public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, final Preference preference) {
        // hasKey is checked first so getKey is only compared when a key is set.
        if (preference.hasKey() && preference.getKey().equals(getString(StringRes.pref_key_contact_devs))) {
            CharSequence appLabel = getPackageManager().getApplicationLabel(getApplicationInfo());
            // The configured developer name becomes a plus-tag in the address's local part.
            String emailAddress =
                    "devteam+"
                            + AppConfig.get().developerName
                            + "@mail.example";
            Intent emailDevIntent = new Intent(Intent.ACTION_SEND);
            emailDevIntent.putExtra(Intent.EXTRA_SUBJECT, "Feedback " + appLabel);
            emailDevIntent.putExtra(Intent.EXTRA_TEXT, "\n\n");
            emailDevIntent.putExtra(Intent.EXTRA_EMAIL,
                    new String[]{emailAddress});
            // The message/rfc822 type steers the chooser toward email apps.
            emailDevIntent.setType("message/rfc822");
            startActivity(Intent.createChooser(emailDevIntent, preference.getTitle()));
            // Returning true marks the click as handled, so the superclass is skipped.
            return true;
        }
        return super.onPreferenceTreeClick(preferenceScreen, preference);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThemeHelper.apply(this);

        addPreferencesFromResource(XmlRes.image_preferences);

        EditTextPreference signature = new EditTextPreference(this);
        signature.setKey(getString(StringRes.pref_key_signature));
        signature.setTitle(StringRes.signatureTitle);
        signature.setSummary(StringRes.signatureSummary);
        // The default signature is a formatted string resource that takes the app label as its
        // argument.
        signature.setDefaultValue(getString(StringRes.signatureDefault,
                getPackageManager().getApplicationLabel(getApplicationInfo())));

        // The category exists only after addPreferencesFromResource has inflated the XML, so this
        // lookup must come after it.
        PreferenceCategory cat = (PreferenceCategory) findPreference(
                getString(StringRes.pref_key_sharing_category));
        cat.addPreference(signature);
    }
}
