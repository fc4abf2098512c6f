/*
 * Renames AsyncTaskHolder's start and reset and adds get, which reads the holder's task and
 * hasResult fields; the Listener narrows the holder's listener to Object outcomes.
 */
package util;

import java.util.concurrent.Callable;

import base.AsyncTaskHolder;

/**
 * An AsyncTaskHolder whose listener takes the outcome as an Object, under the names its callers
 * use: complete starts the job, clear drops it, and get tells whether an outcome is still on its
 * way to a listener.
 */
public class PendingResult<T> extends AsyncTaskHolder<T> {
    public interface Listener extends AsyncTaskHolder.Listener<Object> {
    }

    public void complete(int requestCode, Callable<T> job) {
        start(requestCode, job);
    }

    public void clear() {
        reset();
    }

    /** True from complete() until the outcome has reached a listener. */
    public boolean get() {
        return task != null || hasResult;
    }
}
