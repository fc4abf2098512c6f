/*
 * Gives every activity three shared behaviors. Listeners attached through DialogHost receive each
 * lifecycle callback. Dialogs shown through showDialog are closed when the activity is destroyed.
 * killTask, a finish() posted on the main handler at onStop, closes a screen left in the
 * background. onStart and onDestroy remove that pending finish, so returning in time keeps the
 * screen open.
 */
package base;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

import util.ActivityLifecycle;
import util.DialogHost;
import util.ThreadUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app's activity base. Subclasses set the flags below after super.onCreate; they are read
 * later in the lifecycle.
 */
public class BaseActivity extends AppCompatActivity implements DialogHost {
    /** A screen left in the background this long is closed, so a later return starts afresh. */
    public static final long KILL_DELAY_MS = 30 * 60 * 1000L;

    /** Shows the action bar's Up arrow (with useDefaultBehavior). */
    public boolean autoSetup = true;
    /** Up closes the screen; screens with their own buttons or Up handling turn it off. */
    public boolean useDefaultBehavior = true;
    /** Closes the screen when it stays in the background for KILL_DELAY_MS. */
    public boolean scheduleKillActivities = true;

    /**
     * Copy-on-write, so a listener can attach or detach from inside a callback without breaking
     * the loops below.
     */
    public final List<ActivityLifecycle.Listener> listeners = new CopyOnWriteArrayList<>();
    public final List<Dialog> dialogs = new ArrayList<>();
    /**
     * One Runnable instance, so removeCallbacks can find exactly the finish that was posted.
     */
    public final Runnable killTask = this::finish;

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Both flags must be set, and the theme must supply an action bar.
        if (autoSetup && useDefaultBehavior && getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // With useDefaultBehavior off, Up falls through to super and to the subclass's own
        // handling.
        if (item.getItemId() == android.R.id.home && useDefaultBehavior) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void showDialog(Dialog dialog) {
        // Kept until onDestroy; dialogs already dismissed stay in the list and are skipped there
        // by isShowing.
        dialogs.add(dialog);
        dialog.show();
    }

    @Override
    public void attach(ActivityLifecycle.Listener listener) {
        listeners.add(listener);
    }

    @Override
    public void detach(ActivityLifecycle.Listener listener) {
        listeners.remove(listener);
    }

    @Override
    public void onStart() {
        super.onStart();
        ThreadUtils.mainHandler.removeCallbacks(killTask);
        for (ActivityLifecycle.Listener listener : listeners) {
            listener.onStart();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        for (ActivityLifecycle.Listener listener : listeners) {
            listener.onResume();
        }
    }

    @Override
    public void onPause() {
        // Listeners hear of pause and stop before the framework's super call, and of start and
        // resume after it.
        for (ActivityLifecycle.Listener listener : listeners) {
            listener.onPause();
        }
        super.onPause();
    }

    @Override
    public void onStop() {
        for (ActivityLifecycle.Listener listener : listeners) {
            listener.onStop();
        }
        if (scheduleKillActivities && !isFinishing() && !isChangingConfigurations()) {
            // Posts the finish 30 × 60 × 1000 = 1,800,000 ms ahead. It is skipped while finishing,
            // since the screen is closing anyway, and across configuration changes, where the
            // activity is being recreated.
            ThreadUtils.mainHandler.postDelayed(killTask, KILL_DELAY_MS);
        }
        super.onStop();
    }

    @Override
    public void onDestroy() {
        ThreadUtils.mainHandler.removeCallbacks(killTask);
        // Showing dialogs are dismissed before the window goes, so none stays attached to a
        // destroyed activity.
        for (Dialog dialog : dialogs) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
        dialogs.clear();
        for (ActivityLifecycle.Listener listener : listeners) {
            listener.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        for (ActivityLifecycle.Listener listener : listeners) {
            listener.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        for (ActivityLifecycle.Listener listener : listeners) {
            listener.onActivityResult(requestCode, resultCode, data);
        }
    }
}
