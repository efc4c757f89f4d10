/*
 * On an uncaught exception, first writes the thread name and stack trace to a timestamped file in
 * the log folder. It then hands the exception to whichever handler was the default when this
 * object was built, or ends the app if there was none.
 */
package cn.talnovex.utils.crash;

import android.text.TextUtils;

import cn.talnovex.VcameraApp;
import cn.talnovex.utils.FileDirProvider;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 未捕获异常处理：把异常写到 <存储>/VTMG/log/ 下，再结束应用
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private final VcameraApp app;
    // 系统原来的处理者，结束进程由它完成
    private final Thread.UncaughtExceptionHandler defaultHandler;

    public CrashHandler(VcameraApp app) {
        this.app = app;
        this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        saveLog(thread, ex);
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        } else {
            app.exit();
        }
    }

    private void saveLog(Thread thread, Throwable ex) {
        String logPath = FileDirProvider.getLogPath();
        if (TextUtils.isEmpty(logPath)) {
            return;
        }
        File dir = new File(logPath);
        dir.mkdirs();
        String time = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date());
        // FileWriter replaces a file with the same name, so two crashes within one second end up
        // in one log.
        try (PrintWriter writer = new PrintWriter(new FileWriter(new File(dir, "crash_" + time + ".log")))) {
            writer.println("thread: " + thread.getName());
            ex.printStackTrace(writer);
        } catch (Exception e) {
            // A failed write is only printed, so it never stops the hand-off in uncaughtException.
            e.printStackTrace();
        }
    }
}
