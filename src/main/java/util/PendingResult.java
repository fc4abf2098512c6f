package util;

import java.util.concurrent.Callable;

import logging.Log2;

/**
 * A background job whose outcome goes to a listener that may be attached later (an activity
 * attaches in onResume and detaches in onPause). An outcome that finds no listener is kept until
 * one is attached. A job that throws gives null.
 */
public class PendingResult<T> {
    public interface Listener {
        void onResult(Object result, int requestCode);
    }

    public Listener listener;
    public BackgroundTask<Void, Void, T> task;
    public boolean pending;
    public boolean hasResult;
    public T result;
    public int requestCode;

    /** Starts the job; a job still running is superseded and its outcome dropped. */
    public void complete(final int requestCode, final Callable<T> job) {
        this.requestCode = requestCode;
        pending = true;
        hasResult = false;
        result = null;
        task = new BackgroundTask<Void, Void, T>() {
            @Override
            public T doInBackground(Void... params) {
                try {
                    return job.call();
                } catch (Exception e) {
                    Log2.logError("PendingResult", e);
                    return null;
                }
            }

            @Override
            public void onPostExecute(T value) {
                if (task == this) {
                    result = value;
                    hasResult = true;
                    deliver();
                }
            }
        };
        task.executeOnExecutor(BackgroundTask.executor);
    }

    /** Drops the job and any outcome not yet delivered. */
    public void clear() {
        task = null;
        pending = false;
        hasResult = false;
        result = null;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
        deliver();
    }

    /** True from complete() until the outcome has reached a listener. */
    public boolean get() {
        return pending;
    }

    public void deliver() {
        if (hasResult && listener != null) {
            T value = result;
            hasResult = false;
            result = null;
            pending = false;
            listener.onResult(value, requestCode);
        }
    }
}
