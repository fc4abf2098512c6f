package util;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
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

    @SafeVarargs
    public final BackgroundTask<Params, Progress, Result> executeOnExecutor(Executor exec, final Params... params) {
        onPrepared();
        future = new FutureTask<Result>(() -> doInBackground(params)) {
            @Override
            protected void done() {
                try {
                    final Result result = get();
                    if (!isCancelled()) {
                        ThreadUtils.mainHandler.post(() -> onPostExecute(result));
                    }
                } catch (CancellationException | InterruptedException e) {
                    // dropped
                } catch (ExecutionException e) {
                    Log2.logError("BackgroundTask", e.getCause());
                }
            }
        };
        exec.execute(future);
        return this;
    }
}
