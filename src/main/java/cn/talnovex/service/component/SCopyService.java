/*
 * Copies configuration files to the SD card when the service starts, and reports the result.
 * onStartCommand finds the card path, reads a stored preference to decide whether this is the
 * first copy, and hands a ConfigRequest to a new thread. The request calls back onCopyFinished, which
 * goes through reportError to show a toast and stop the service.
 */
package cn.talnovex.service.component;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import cn.talnovex.R;
import cn.talnovex.VcameraApp;
import cn.talnovex.dao.constant.ConstantData;
import cn.talnovex.service.ConfigRequest;
import cn.talnovex.service.ConfigRequestBuilder;
import cn.talnovex.service.CopyListener;
import cn.talnovex.service.animation.ThreadPoolManager;
import cn.talnovex.utils.FileDirProvider;
import cn.talnovex.utils.SettingsStore;

/**
 * 拷贝服务
 *
 */
public class SCopyService extends Service implements CopyListener {

    public static void start(Context context) {
        context.startService(new Intent(context, SCopyService.class));
    }

    /**
     * Set after the first report, so later results from this instance show no toast and do not
     * stop the service again.
     */
    private boolean reported = false;


    /**
     * Type 1 means success and shows nothing. Type 2 is a copy failure whose toast appears only
     * when startFail is set, and type 4 means no card was found. Every type, success included,
     * then stops the service.
     */
    private void reportError(int type, boolean startFail) {
        if (!reported) {
            switch (type) {

                case 2:
                    if (startFail) {
                        // the callback runs on a copy thread, so the toast is posted to the main thread
                        new Handler(Looper.getMainLooper()).post(() -> showToast(this, R.string.ser_init_fail));
                    }
                    break;
                case 4:
                    showToast(VcameraApp.getAppContext(), R.string.ser_no_sdcard);
                    break;

                default:
                    break;
            }

            reported = true;
            stopSelf();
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
        String sdPath = FileDirProvider.getExternalStoragePath();
        if (TextUtils.isEmpty(sdPath)) {
            reportError(4, false);
        } else {
            //第一次拷贝
            boolean firstCopy = false;
            // The flag is stored before the copy runs, so every later start counts as not the
            // first, whatever the result.
            if (!SettingsStore.getBoolean("copy_file")) {
                firstCopy = true;
            }
            //存储状态
            if (firstCopy) {
                SettingsStore.putBoolean("copy_file", true);
            }
            ConfigRequest copyTask = new ConfigRequestBuilder()
                    .setFiles(ConstantData.CONFIG_FILES)
                    .setPath(sdPath)
                    .setClearFirst(firstCopy)
                    .setCallback(this)
                    .build();
            ThreadPoolManager.getInstance().runInNewThread(copyTask);

        }

        // The system will not recreate this service on its own if it is killed.
        return START_NOT_STICKY;
    }

    @Override
    public void onCopyFinished(boolean success, boolean startFail) {
        reportError(success ? 1 : 2, startFail);

    }
}
