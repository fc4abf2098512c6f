package ads.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Stand-in for the ad engine's exit prompt: a plain dialog asking to leave, due until the user has
 * once answered it with Exit (kept in the default preferences); after that the exit ad is used.
 */
public abstract class ExitPrompt {
    public static final String KEY_ANSWERED = "exit_prompt_answered";
    /** Picks the alternate wording; set by a developer (or a test). */
    public static boolean useAlternatePrompt;

    public final String message;

    protected ExitPrompt(String message) {
        this.message = message;
    }

    public static boolean shouldShow(SharedPreferences preferences) {
        return !preferences.getBoolean(KEY_ANSWERED, false);
    }

    /** Exit records the answer and, with finishOnExit, finishes the activity; Cancel stays. */
    public static void show(final Activity activity, ExitPrompt prompt, final boolean finishOnExit) {
        new AlertDialog.Builder(activity)
                .setMessage(prompt.message)
                .setPositiveButton("Exit", (dialog, which) -> {
                    PreferenceManager.getDefaultSharedPreferences(activity).edit()
                            .putBoolean(KEY_ANSWERED, true).apply();
                    if (finishOnExit) {
                        activity.finish();
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    public static class DefaultPrompt extends ExitPrompt {
        public DefaultPrompt() {
            super("Leave the app?");
        }
    }

    public static class AlternatePrompt extends ExitPrompt {
        public AlternatePrompt() {
            super("Done for now? Come back soon!");
        }
    }
}
