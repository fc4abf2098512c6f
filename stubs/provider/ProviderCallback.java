package provider;

import util.BackgroundTask;

/**
 * Stand-in for the ad engine's provider callback: ties a provider's load to the task that asked
 * for it.
 */
public class ProviderCallback {
    public final BackgroundTask<?, ?, ?> task;

    public ProviderCallback(BackgroundTask<?, ?, ?> task) {
        this.task = task;
    }
}
