/*
 * Copies configuration files to the SD card when the service starts, and reports the result.
 * onStartCommand finds the card path, reads a stored preference to decide whether this is the
 * first copy, and hands a CopyTask to TaskDispatcher. The task calls back onCopyResult, which goes
 * through reportError to show a toast and restart the service.
 */
package cn.talnovex.service.component;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import cn.solnolia.camera.R;
import cn.talnovex.VcameraApp;
import cn.talnovex.dao.constant.ConstantData;
import cn.talnovex.service.CopyCallback;
import cn.talnovex.service.CopyTask;
import cn.talnovex.service.CopyTaskBuilder;
import cn.talnovex.service.task.TaskDispatcher;
import cn.talnovex.utils.PreferenceUtils;
import cn.talnovex.utils.ServiceUtils;
import cn.talnovex.utils.StorageUtils;

/**
 * 拷贝服务
 *
 */
public class SCopyService extends Service implements CopyCallback {

    /**
     * Set after the first report, so later results from this instance show no toast and cause no
     * restart.
     */
    private boolean reported = false;


    /**
     * Type 1 means success and shows nothing. Type 2 is a copy failure whose toast appears only
     * when startFail is set, and type 4 means no card was found. Every type, success included,
     * still restarts the service.
     */
    private void reportError(int type, boolean startFail) {
        if (!reported) {
            switch (type) {

                case 2:
                    if (startFail) {
                        // the callback thread has no looper, so one is set up to show the toast
                        Looper.prepare();
                        showToast(this, R.string.ser_init_fail);
                        Looper.loop();
                    }
                    break;
                case 4:
                    showToast(VcameraApp.getAppContext(), R.string.ser_no_sdcard);
                    break;

                default:
                    break;
            }

            reported = true;
            ServiceUtils.restartService(VcameraApp.getAppContext(), SCopyService.class);
        }
    }


    private void showToast(Context context, int strId) {
        Toast.makeText(context, strId, Toast.LENGTH_SHORT).show();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String sdPath = StorageUtils.getSdcardPath();
        if (TextUtils.isEmpty(sdPath)) {
            reportError(4, false);
        } else {
            //第一次拷贝
            boolean firstCopy = false;
            // The flag is stored before the copy runs, so every later start counts as not the
            // first, whatever the result.
            if (!PreferenceUtils.getBoolean("copy_file")) {
                firstCopy = true;
            }
            //存储状态
            if (firstCopy) {
                PreferenceUtils.putBoolean("copy_file", true);
            }
            CopyTask copyTask = new CopyTaskBuilder()
                    .setSourceFiles(ConstantData.CONFIG_FILES)
                    .setTargetDir(sdPath)
                    .setFirstCopy(firstCopy)
                    .setCallback(this)
                    .build();
            TaskDispatcher.getInstance().dispatch(copyTask);

        }

        // The system will not recreate this service on its own if it is killed.
        return START_NOT_STICKY;
    }

    @Override
    public void onCopyResult(boolean success, boolean startFail) {
        reportError(success ? 1 : 2, startFail);

    }
}
