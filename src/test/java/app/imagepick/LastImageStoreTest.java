package app.imagepick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import android.app.Activity;
import android.preference.PreferenceManager;
import android.util.Base64;

import app.imagepick.storage.LastImage;

import h.h.c.m;
import h.h.c.p;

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
        builder.j();
        LastImage.setImageUri(builder.e, "file:///sdcard/DCIM/a b.jpg");
        store.saveLastImage(builder.h());

        String stored = PreferenceManager.getDefaultSharedPreferences(activity).getString("lastImage", null);
        assertEquals("file:///sdcard/DCIM/a b.jpg",
                m.x(LastImage.DEFAULT_INSTANCE, Base64.decode(stored, Base64.NO_WRAP)).imageUri);
        LastImageStore.LastImageResult result = store.getLastImage();
        assertEquals("file:///sdcard/DCIM/a b.jpg", result.getUri().toString());
        assertNull(result.getBytes());
    }

    @Test
    public void truncatedRecordIsRejected() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // field 1 says 5 bytes follow but only 2 do
        byte[] truncated = {0x0a, 0x05, 'a', 'b'};
        assertThrows(p.class, () -> m.x(LastImage.DEFAULT_INSTANCE, truncated));

        PreferenceManager.getDefaultSharedPreferences(activity).edit()
                .putString("lastImage", Base64.encodeToString(truncated, Base64.NO_WRAP)).commit();
        LastImageStore.LastImageResult result = new LastImageStore(activity, null).getLastImage();
        assertNull(result.getUri());
        assertNull(result.getBytes());
    }
}
