/*
 * Stores the install referrer string from the market install broadcast in shared preferences under
 * the key "ref". Only the first value ever saved is kept.
 */
package app.interstitial;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import common.Dispatcher;
import common.Prefs;
import common.PrefsEditor;

/**
 * Receives the Android market referrer and saves it.
 */
public class ReferrerReceiver extends BroadcastReceiver {
  @Override
  public void onReceive(Context context, Intent intent) {
    if (!"com.android.vending.INSTALL_REFERRER".equals(intent.getAction())) {
      return;
    }
    saveReferrer(intent.getStringExtra("referrer"));
  }

  public static void saveReferrer(String referrer) {
    // Already saved?
    if (Dispatcher.INSTANCE.getPrefs().getString("ref", null) != null) {
      return;
    }
    Prefs prefs = Dispatcher.INSTANCE.getPrefs();
    PrefsEditor editor = new PrefsEditor(prefs);
    editor.putString("ref", referrer);
    Dispatcher.apply(editor);
  }
}
