/*
 * Fixes the task types to RequestParams in and Response out, and runs at background thread
 * priority. Each result is forwarded on the main thread to an optional ResponseListener.
 */
package cn.talnovex.service.async;

import android.os.Process;

/**
 * 定义了消息传递的接口，在服务器返回信息后回调。
 *
 */
public abstract class ListenableTask extends FictionAsyncTask<RequestParams,Object,Response>{


    /**
     * 用于传递任务结果
     */
    protected Response response = new Response(-1, this,null);

    private ResponseListener listener;

    public ListenableTask() {
        super(Process.THREAD_PRIORITY_BACKGROUND);
    }

    public void setListener(ResponseListener listener) {
        this.listener = listener;
    }


    @Override
    protected void onPostExecute(Response response) {
        super.onPostExecute(response);
        if (listener != null) {
            listener.onResponse(response);
        }
    }

    @Override
    protected void onCancelled() {
        // Clearing the listener first means that any later onPostExecute delivers nothing.
        listener = null;
        super.onCancelled();
    }
}
