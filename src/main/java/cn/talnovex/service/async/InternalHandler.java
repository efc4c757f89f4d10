/*
 * Runs on the main looper and dispatches task messages: a result goes to finish, progress to
 * onProgressUpdate and a cancellation to onCancelled.
 */
package cn.talnovex.service.async;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class InternalHandler extends Handler {

    public InternalHandler(Looper looper) {
        super(looper);
    }

    public static final int MESSAGE_POST_RESULT = 1;

    public static final int MESSAGE_POST_PROGRESS = 2;

    public static final int MESSAGE_CANCEL = 3;

    @SuppressWarnings("unchecked")
    @Override
    public void handleMessage(Message msg) {
        // Every message is expected to carry an AsyncResult, because the task is read from it for
        // each case.
        AsyncResult result = (AsyncResult) msg.obj;
        switch (msg.what) {
            case MESSAGE_POST_RESULT:
                // There is only one result
                result.task.finish(result.data[0]);
                break;
            case MESSAGE_POST_PROGRESS:
                result.task.onProgressUpdate(result.data);
                break;
            // Cancellation messages carry a null data array, so this branch must not read
            // result.data.
            case MESSAGE_CANCEL:
                result.task.onCancelled();
                break;
        }
    }

}
