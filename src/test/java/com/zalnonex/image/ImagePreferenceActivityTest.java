/*
 * Opens ImagePreferenceActivity and checks the flattened preference list and the feedback action.
 * The list yields preferences in display order, including one with a null key. The signature
 * preference must sit inside the sharing category and carry its default text. Clicking the contact
 * entry must start a chooser wrapping a mail intent with the developers' address and a feedback
 * subject.
 */
package com.zalnonex.image;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ImagePreferenceActivityTest {

    @Test
    public void listsTheEntriesWithTheSignatureAndMailsTheDevelopers() {
        ImagePreferenceActivity activity = Robolectric.buildActivity(ImagePreferenceActivity.class).setup().get();
        // Idles the main looper so posted work runs before the list is read.
        shadowOf(Looper.getMainLooper()).idle();

        ListView list = activity.getListView();
        List<String> keys = new ArrayList<>();
        // The list's adapter gives categories and their children as one sequence of Preference
        // items, in display order.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            keys.add(((Preference) list.getAdapter().getItem(i)).getKey());
        }
        assertEquals(Arrays.asList("sharing_category", "subject", "jpeg_quality", "signature",
                null, "ask_before_leave", "contact_devs"), keys);
        EditTextPreference signature = (EditTextPreference) activity.findPreference("signature");
        assertSame(activity.findPreference("sharing_category"), signature.getParent());
        assertEquals("Made with Photo Editor", signature.getText());

        // Clicks by the index found in keys, so a change in entry order does not break the click.
        int contact = keys.indexOf("contact_devs");
        list.performItemClick(null, contact, contact);

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("message/rfc822", mail.getType());
        assertArrayEquals(new String[]{"devteam+zalnonex@mail.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Feedback Photo Editor", mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }
}
