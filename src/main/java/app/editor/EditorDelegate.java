/*
 * Saves or shares the editor's current image, taken from LayerUpdater.instance. Each path renders
 * the layer stack to a full bitmap, lets the subclass see the stack through onExport(), resets the
 * static ShareHelper's pendingUri and starts a background job on it, then refreshes the options
 * menu. A plain save first needs the write-storage permission; share writes a cache file instead.
 * The menu handlers wrap both paths so an OutOfMemoryError is reported and toasted rather than
 * thrown, and interstitial ads are loaded or shown only while adsEnabled is true.
 */
package app.editor;

import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import ads.core.AdHelper;
import app.editor.layer.LayerStack;
import app.editor.layer.LayerUpdater;
import com.lib.core.R;
import gallery.share.ShareHelper;

import lib.util.Diagnostics;

import util.ThreadUtils;

public abstract class EditorDelegate {
    public final AppCompatActivity activity;
    public final String storageDir;
    public final String appLink;
    public AdHelper.Interstitial interstitialAd;
    public final boolean adsEnabled;
    public final int authorityResId;
    public final String subject;

    /**
     * The shared helper's pending job is reset only on a fresh start. When restoredState is
     * non-null, the job started before the activity was recreated is left in place, because helper
     * is static.
     */
    public EditorDelegate(final AppCompatActivity activity, Bundle restoredState, String appLink, String subject, String storageDir, int authorityResId) {
        this.activity = activity;
        this.appLink = appLink;
        this.subject = subject;
        this.storageDir = storageDir;
        this.authorityResId = authorityResId;
        this.adsEnabled = false;
        if (restoredState == null) {
            helper.pendingUri.reset();
        }
    }

    /**
     * Called after the stack has been rendered. save() passes false as sharing and share() passes
     * true.
     */
    public abstract void onExport(LayerStack layerStack, boolean sharing);

    /**
     * Without the storage permission, this only requests it and returns. The request code tells a
     * share-driven save (forShare) apart from a plain save.
     */
    public void save(final boolean forShare) {
        final LayerStack ls = LayerUpdater.instance.layerStack;
        // With no layer stack on LayerUpdater.instance, the call does nothing, not even a
        // permission request.
        if (ls != null) {
            if (ContextCompat.checkSelfPermission(activity, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, forShare ? shareRequestCode : saveRequestCode);
            } else {
                // The full image is rendered before onExport runs, so onExport does not
                // affect the saved bitmap.
                final Bitmap fullBitmap = ls.renderToBitmap();
                onExport(ls, false);
                String name = storageDir;
                helper.pendingUri.reset();
                // The job is queued with mode 2 when forShare is true and 1 otherwise.
                // share() uses 3.
                helper.pendingUri.start(forShare ? 2 : 1, () -> ShareHelper.saveImage(activity, fullBitmap, name));
                activity.supportInvalidateOptionsMenu();
                if (!forShare) {
                    // For a plain save an interstitial is loaded if none is held, then releaseAd()
                    // shows whichever one is held and drops it; with adsEnabled false, both steps
                    // do nothing.
                    AdHelper.Interstitial ad = interstitialAd;
                    if (ad == null && adsEnabled) {
                        interstitialAd = AdHelper.load(activity, AdHelper.AdShowEvent.IN_APP);
                    }

                    releaseAd();
                }
            }
        }

    }

    /** On resume: has an interstitial ready for the next save. */
    public void refresh() {
        if (interstitialAd == null && adsEnabled) {
            interstitialAd = AdHelper.load(activity, AdHelper.AdShowEvent.IN_APP);
        }
    }

    /**
     * Clearing the field after showing keeps the same interstitial from being shown twice;
     * refresh() or the next save or share loads another.
     */
    public final void releaseAd() {
        AdHelper.Interstitial ad = interstitialAd;
        if (ad != null && adsEnabled) {
            AdHelper.show(activity, ad, false, true, null, AdHelper.AdShowEvent.IN_APP);
            interstitialAd = null;
        }

    }

    /**
     * Always returns true, marking the menu item as handled, even when sharing ran out of memory;
     * in that case the error is reported and a toast shown instead.
     */
    public boolean onShareSelected(MenuItem item) {
        try {
            share();
        } catch (OutOfMemoryError e) {
            Diagnostics.report("editorActivityDelegate share", e);
            Toast.makeText(activity, R.string.out_of_memory_toast, Toast.LENGTH_SHORT).show();
        }

        return true;
    }

    /**
     * Same pattern as onShareSelected(), for a plain save.
     */
    public boolean onSaveSelected(MenuItem item) {
        try {
            save(false);
        } catch (OutOfMemoryError e) {
            Diagnostics.report("editorActivityDelegate save", e);
            Toast.makeText(activity, R.string.out_of_memory_toast, Toast.LENGTH_SHORT).show();
        }

        return true;
    }

    /**
     * Unlike save(), this needs no storage permission, because the image goes to a cache file
     * served through the FileProvider authority.
     */
    public void share() {
        final LayerStack ls = LayerUpdater.instance.layerStack;
        if (ls != null) {
            final Bitmap fullBitmap = ls.renderToBitmap();
            onExport(ls, true);
            if (interstitialAd == null && adsEnabled) {
                interstitialAd = AdHelper.load(this.activity, AdHelper.AdShowEvent.IN_APP);
            }

            // Copied into locals so the background lambda captures these values rather than this.
            ShareHelper helper = EditorDelegate.helper;
            AppCompatActivity activity = this.activity;

            // The authority string is read from resources here, on the calling thread, before the
            // job is queued.
            String authority = activity.getString(authorityResId);
            helper.pendingUri.reset();
            helper.pendingUri.start(3, () -> ShareHelper.writeCacheFile(activity, fullBitmap, authority));
            this.activity.supportInvalidateOptionsMenu();
        }
    }

    /**
     * Both request codes are drawn once, when the class loads, and save() picks between them.
     */
    public static final int saveRequestCode = ThreadUtils.nextId();
    public static final int shareRequestCode = ThreadUtils.nextId();
    public static final ShareHelper helper = new ShareHelper();
}
