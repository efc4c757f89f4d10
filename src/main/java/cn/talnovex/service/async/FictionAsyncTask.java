/*
 * Base for one-shot background tasks. execute runs onPreExecute on the calling thread, stores the
 * params in the worker and hands the future to the shared pool. The worker runs doInBackground on
 * a pool thread. The future's done method then posts the outcome to the main-looper handler, which
 * calls finish or onCancelled.
 */
package cn.talnovex.service.async;

import android.os.Looper;

import cn.talnovex.service.animation.ThreadPoolManager;

import java.util.concurrent.FutureTask;

/**
 * 在线程池中执行后台任务，并将结果通过handler传递到主线程。 Future的主要功能在done函数中完成：
 * 将结果或取消通知通过handler发送到主线程。每个任务只能执行一次。
 */
public abstract class FictionAsyncTask<Params, Progress, Result> {
    /**
     * 用来传递任务完成动作到主线程的句柄(包括取消，更新等)
     */
    static final InternalHandler handler = new InternalHandler(
            Looper.getMainLooper());

    /**
     * 任务当前的状态
     */
    private volatile Status status = Status.PENDING;

    /**
     * Holds the params between execute and the pool thread's call; it is created once, so an
     * instance can run only once.
     */
    private final TaskCallable<Params, Result> worker;

    private final FutureTask<Result> future;

    /**
     * priority is an android.os.Process thread priority, applied to the pool thread when the
     * worker runs.
     */
    public FictionAsyncTask(int priority) {
        this.worker = new WorkerCallable(this, priority);
        this.future = new TaskFuture(this, worker);
    }

    /**
     * Runs on the main looper through InternalHandler. A cancelled task gets null instead of its
     * result, and status becomes FINISHED only after onPostExecute returns.
     */
    void finish(Result result) {
        onPostExecute(isCancelled() ? null : result);
        this.status = Status.FINISHED;
    }

    /**
     * 后台任务执行动作，子类必须实现这个接口
     */
    protected abstract Result doInBackground(Params... params);

    protected void onPreExecute() {
        // DO NOTHING!
    }

    protected void onPostExecute(Result result) {
        // DO NOTHING!
    }

    protected void onCancelled() {
        // DO NOTHING!
    }

    protected void onProgressUpdate(Progress... progress) {
        // DO NOTHING!
    }

    public final FictionAsyncTask<Params, Progress, Result> execute(
            Params... params) {
        // PENDING falls through; RUNNING and FINISHED throw, so any second execute fails.
        switch (status) {
            case RUNNING:
                throw new IllegalStateException(
                        "Cannot execute task: the task is already running.");
            case FINISHED:
                throw new IllegalStateException(
                        "Cannot execute task: the task has already been executed (a task can be executed only once)");
        }
        status = Status.RUNNING;
        onPreExecute();
        // The params must be stored before the future reaches the pool, because the worker reads
        // them when it starts.
        worker.params = params;
        ThreadPoolManager.getInstance().execute(future);
        return this;
    }

    /**
     * Check if task is cancelled or not.
     * 
     * @see java.util.concurrent.Future#isCancelled()
     * @return boolean
     */
    public final boolean isCancelled() {
        // Delegates to the future, so a task counts as cancelled only when its future was
        // cancelled.
        return future.isCancelled();
    }
}
