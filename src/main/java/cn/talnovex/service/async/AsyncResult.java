/*
 * Pairs a task with the varargs data that a handler message carries to the main thread.
 */
package cn.talnovex.service.async;

class AsyncResult<Data> {
    final FictionAsyncTask task;

    final Data[] data;

    AsyncResult(FictionAsyncTask task, Data... data) {
        this.task = task;
        this.data = data;
    }
}
