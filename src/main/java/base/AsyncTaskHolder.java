/*
 * start wraps the Callable in a Task that runs on BackgroundTask.executor. The Task's
 * onPostExecute hands the value to finished, which keeps it only if that Task is still the current
 * one. deliver then passes it on once. With no listener attached, the outcome waits in result and
 * hasResult, and setListener delivers it as soon as one is set.
 */
package base;

import java.util.concurrent.Callable;

import logging.Log2;
import util.BackgroundTask;

/**
 * Holds one background job, such as a save or a share, beyond the activity that started it. The
 * job's outcome goes to the listener attached then or later (an activity attaches in onResume and
 * detaches in onPause) with the state the job was started with. task is the running job, null
 * when none runs. A job that throws gives null.
 */
public class AsyncTaskHolder<T> {
    public interface Listener<T> {
        void onResult(T result, int state);
    }

    public static class Task extends BackgroundTask<Void, Void, Object> {
        public final int state;
        public final Callable<?> job;
        public final AsyncTaskHolder<?> holder;

        Task(AsyncTaskHolder<?> holder, int state, Callable<?> job) {
            this.holder = holder;
            this.state = state;
            this.job = job;
        }

        @Override
        public Object doInBackground(Void... params) {
            try {
                return job.call();
            } catch (Exception e) {
                Log2.logError("AsyncTaskHolder", e);
                return null;
            }
        }

        @Override
        public void onPostExecute(Object result) {
            holder.finished(this, result);
        }
    }

    public Listener<? super T> listener;
    public Task task;
    public boolean hasResult;
    public T result;
    public int resultState;

    /** Starts the job; one still running is dropped with its outcome. */
    public void start(int state, Callable<T> job) {
        cancel();
        task = new Task(this, state, job);
        task.executeOnExecutor(BackgroundTask.executor);
    }

    @SuppressWarnings("unchecked")
    void finished(Task finished, Object value) {
        // The identity check drops outcomes of replaced jobs: after start(1, a) then start(2, b),
        // a's finish sees task == b and is ignored, so only b's result with state 2 is delivered.
        if (task == finished) {
            task = null;
            result = (T) value;
            resultState = finished.state;
            hasResult = true;
            deliver();
        }
    }

    /** Drops the running job and any outcome not yet delivered. */
    public void reset() {
        task = null;
        hasResult = false;
        result = null;
    }

    /** Stops the running job, then resets. */
    public void cancel() {
        if (task != null) {
            // This only marks the task; its outcome is shut out anyway, since reset clears task
            // and finished then never matches it.
            task.cancelled.set(true);
        }
        reset();
    }

    public void setListener(Listener<? super T> listener) {
        this.listener = listener;
        deliver();
    }

    public void deliver() {
        if (hasResult && listener != null) {
            T value = result;
            // Cleared before the listener runs, so a listener that calls deliver or setListener
            // again doesn't get the same outcome twice.
            hasResult = false;
            result = null;
            listener.onResult(value, resultState);
        }
    }
}
