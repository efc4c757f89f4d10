/*
 * Runs on a pool thread: it sets that thread's Android priority, then calls the task's
 * doInBackground with the params stored by execute.
 */
package cn.talnovex.service.async;

import android.os.Process;

class WorkerCallable extends TaskCallable {
    final FictionAsyncTask task;

    final int priority;

    WorkerCallable(FictionAsyncTask task, int priority) {
        this.task = task;
        this.priority = priority;
    }

    @Override
    public Object call() {
        Process.setThreadPriority(priority);
        // Any exception from doInBackground leaves call and reaches TaskFuture.done as an
        // ExecutionException.
        return task.doInBackground(params);
    }
}
