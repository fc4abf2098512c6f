/*
 * Checks that LastImageStore keeps the last picked image as a protobuf-lite LastImage record,
 * Base64-encoded without line wraps under the default shared-preferences key "lastImage". It also
 * checks that the store reads that record back as a URI with no bytes. The second test plants a
 * truncated record straight into preferences and expects getLastImage to return neither URI nor
 * bytes rather than throw.
 */
package app.imagepick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import android.app.Activity;
import android.preference.PreferenceManager;
import android.util.Base64;

import app.imagepick.storage.LastImage;

import h.h.c.GeneratedMessageLite;
import h.h.c.InvalidProtocolBufferException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LastImageStoreTest {

    @Test
    public void lastImageUriIsStoredAsBase64AndReadBack() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LastImageStore store = new LastImageStore(activity, null);

        LastImage.Builder builder = LastImage.newBuilder();
        // The setter below writes to builder.instance directly, so copyOnWrite runs first to give
        // the builder its own message to change.
        builder.copyOnWrite();
        // The space in the path checks that the URI string survives encoding, storing and parsing
        // unchanged.
        LastImage.setImageUri(builder.instance, "file:///sdcard/DCIM/a b.jpg");
        store.saveLastImage(builder.build());

        String stored = PreferenceManager.getDefaultSharedPreferences(activity).getString("lastImage", null);
        assertEquals("file:///sdcard/DCIM/a b.jpg",
                GeneratedMessageLite.parseFrom(LastImage.DEFAULT_INSTANCE, Base64.decode(stored, Base64.NO_WRAP)).imageUri);
        LastImageStore.LastImageResult result = store.getLastImage();
        assertEquals("file:///sdcard/DCIM/a b.jpg", result.getUri().toString());
        assertNull(result.getBytes());
    }

    @Test
    public void truncatedRecordIsRejected() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // field 1 says 5 bytes follow but only 2 do
        byte[] truncated = {0x0a, 0x05, 'a', 'b'};
        // The parser by itself must throw on the short record; the store is then expected to
        // absorb that failure.
        assertThrows(InvalidProtocolBufferException.class, () -> GeneratedMessageLite.parseFrom(LastImage.DEFAULT_INSTANCE, truncated));

        // commit writes synchronously, so the value is in place before the store reads it.
        PreferenceManager.getDefaultSharedPreferences(activity).edit()
                .putString("lastImage", Base64.encodeToString(truncated, Base64.NO_WRAP)).commit();
        LastImageStore.LastImageResult result = new LastImageStore(activity, null).getLastImage();
        assertNull(result.getUri());
        assertNull(result.getBytes());
    }
}
