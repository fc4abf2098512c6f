package provider;

import util.BackgroundTask;

/**
 * Stand-in for the ad engine's provider callback, handed to a provider's load by the task that
 * asked for it; the providers here answer at once and do not call back.
 */
public class ProviderCallback {
    public ProviderCallback(BackgroundTask<?, ?, ?> task) {
    }
}
