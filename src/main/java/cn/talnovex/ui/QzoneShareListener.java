/*
 * Turns the outcome of a Qzone share started by QzoneShareTask into a toast through the task's
 * Share2QzoneActivity. Cancel, success and error each use their own string resource. The error
 * toast appends the UiError message to its text.
 */
package cn.talnovex.ui;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import cn.talnovex.R;

class QzoneShareListener implements IUiListener {

    final QzoneShareTask task;

    QzoneShareListener(QzoneShareTask qzoneShareTask) {
        task = qzoneShareTask;
    }

    @Override
    public void onCancel() {
        String msg = task.context.getResources().getString(R.string.toast_cancel);
        task.activity.toastOnUiThread(task.context, msg);
    }

    @Override
    public void onComplete(Object o) {
        String msg = task.context.getResources().getString(R.string.toast_success);
        task.activity.toastOnUiThread(task.context, msg);
    }

    @Override
    public void onError(UiError e) {
        String msg = task.context.getResources().getString(R.string.toast_error);
        task.activity.toastOnUiThread(task.context, msg + e.errorMessage);
    }
}
