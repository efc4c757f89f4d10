/*
 * A Handler on the main looper: anything posted to it runs on the UI thread.
 */
package cn.talnovex.utils.thread;

import android.os.Handler;
import android.os.Looper;

/**
 * 把任务投递到主线程执行
 */
public class MainThreadPoster extends Handler {
    public MainThreadPoster() {
        super(Looper.getMainLooper());
    }
}
