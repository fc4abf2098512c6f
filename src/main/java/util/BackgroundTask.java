/*
 * The order is onPrepared on the caller, doInBackground on an executor thread, then onPostExecute
 * on the main thread through ThreadUtils.mainHandler. The FutureTask in future is what the
 * executor runs; callers can wait on it or cancel it, and cancelling either it or the cancelled
 * flag stops the result from being delivered.
 */
package util;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicBoolean;

import logging.Log2;

/**
 * Work that runs doInBackground on an executor, then onPostExecute with its result on the main
 * thread. A cancelled task, or one whose work threw, does not reach onPostExecute.
 */
public abstract class BackgroundTask<Params, Progress, Result> {
    /**
     * Daemon threads, so idle pool threads never keep the process from exiting; the pool grows as
     * needed and reuses idle threads.
     */
    public static final Executor executor = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "BackgroundTask");
        t.setDaemon(true);
        return t;
    });

    public final AtomicBoolean cancelled = new AtomicBoolean();
    public FutureTask<Result> future;

    public abstract Result doInBackground(Params... params);

    /** Runs on the calling thread before the work is queued. */
    public void onPrepared() {
    }

    public void onPostExecute(Result result) {
    }

    public final boolean isCancelled() {
        return cancelled.get();
    }

    /** The result is posted to the main thread before the future completes. */
    @SafeVarargs
    public final BackgroundTask<Params, Progress, Result> executeOnExecutor(Executor exec, final Params... params) {
        onPrepared();
        future = new FutureTask<Result>(() -> {
            final Result result;
            try {
                result = doInBackground(params);
            } catch (RuntimeException e) {
                // Logged and rethrown, so the future completes with the exception and nothing is
                // posted to the main thread.
                Log2.logError("BackgroundTask", e);
                throw e;
            }
            ThreadUtils.mainHandler.post(() -> {
                if (!isCancelled() && !future.isCancelled()) {
                    onPostExecute(result);
                }
            });
            return result;
        });
        exec.execute(future);
        return this;
    }
}
