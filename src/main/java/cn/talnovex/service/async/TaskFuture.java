/*
 * A FutureTask that, once the worker has ended, hands the outcome to the main-thread handler. A
 * normal result goes out as MESSAGE_POST_RESULT and a cancellation as MESSAGE_CANCEL. A failure in
 * doInBackground is rethrown instead of posted.
 */
package cn.talnovex.service.async;

import android.util.Log;

import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

class TaskFuture extends FutureTask {
    final FictionAsyncTask task;

    TaskFuture(FictionAsyncTask task, Callable callable) {
        super(callable);
        this.task = task;
    }

    @Override
    protected void done() {
        Object result = null;
        try {
            // get does not wait here, since done runs only after the computation has ended.
            result = get();
        } catch (InterruptedException e) {
            // After logging, result stays null and is still posted as a normal result.
            Log.w("FictionAsyncTask", e);
        } catch (ExecutionException e) {
            // An exception from doInBackground is rethrown on the thread running done, wrapping
            // the original cause, so no message is posted.
            throw new RuntimeException(
                    "An error occured while executing doInBackground()",
                    e.getCause());
        } catch (CancellationException e) {
            // A cancellation posts a null data array and returns before the result post.
            FictionAsyncTask.handler.obtainMessage(
                    InternalHandler.MESSAGE_CANCEL, new AsyncResult(task,
                            (Object[])null)).sendToTarget();
            return;
        } catch (Throwable t) {
            throw new RuntimeException(
                    "An error occured while executing doInBackground()", t);
        }
		FictionAsyncTask.handler.obtainMessage(InternalHandler.MESSAGE_POST_RESULT,
				new AsyncResult(task, result)).sendToTarget();
    }
}
