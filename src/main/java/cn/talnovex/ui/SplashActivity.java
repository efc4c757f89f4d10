/*
 * Launch screen that performs first-run setup and then routes onward after at least three seconds.
 * initViews records the start time, initialises app services and crash handling, requests a
 * launcher shortcut on first run and calls showGuide. While the "guide" flag is unset, showGuide
 * stores the camera count, each facing's camera index and display rotation, and the screen size.
 * It then schedules message 0 for whatever remains of the 3000 ms window. handleMessage reads the
 * same flag to open TakePicActivity or, on first run, to store three defaults and open
 * GuideActivity.
 */
package cn.talnovex.ui;

import android.content.Intent;
import android.graphics.Typeface;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.view.Surface;
import android.widget.TextView;

import cn.talnovex.R;
import cn.talnovex.VcameraApp;
import cn.talnovex.service.animation.CameraManager;
import cn.talnovex.service.component.SCopyService;
import cn.talnovex.ui.controller.AppInitializer;
import cn.talnovex.utils.SettingsStore;
import cn.talnovex.utils.crash.CrashHandler;

import com.umeng.a.b;

public class SplashActivity extends BaseActivity implements Handler.Callback {
    private TextView versionView;
    private Handler handler;
    private VcameraApp app;
    /**
     * Set at the start of initViews; showGuide measures the 3-second splash window from this
     * value.
     */
    private long startTime = 0L;

    /**
     * 要不要启动引导界面
     */
    private void showGuide() {
        boolean showGuide = !SettingsStore.getBoolean("guide");
        if (showGuide) {
            boolean hasCamera = CameraManager.getInstance().hasCamera(this);
            // Camera ids from 0 to numCam - 1 are scanned. numCam is 1, or 2 when a front camera
            // is reported.
            int numCam = 1;
            if (hasCamera) {
                boolean hasFront = CameraManager.getInstance().hasFrontCamera(this);
                if (hasFront) {
                    numCam = 2;
                }
                SettingsStore.putInt("key_camera_num", numCam);
                for (int i = 0; i < numCam; i++) {
                    Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
                    Camera.getCameraInfo(i, cameraInfo);
                    // Uses the display rotation at this moment, so the stored value reflects the
                    // orientation the splash is shown in.
                    int rotate = getCameraDisplayOrientation(cameraInfo);
                    // 后摄像头
                    if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                        SettingsStore.putInt("key_camera_back_index", i);
                        SettingsStore.putInt("key_camera_back_rotate", rotate);
                    }
                    // 前摄像头
                    if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                        SettingsStore.putInt("key_camera_front_index", i);
                        SettingsStore.putInt("key_camera_front_rotate", rotate);
                    }
                }
            } else {
                SettingsStore.putInt("key_camera_num", 0);
            }
            int realW = getResources().getDisplayMetrics().widthPixels;
            int realH = getResources().getDisplayMetrics().heightPixels;
            // Width is stored as the longer side and height as the shorter, whatever the current
            // orientation. For example, a 1080x1920 portrait screen is saved as 1920 wide and 1080
            // high.
            int screenWidth = Math.max(realW, realH);
            int screenHeight = Math.min(realW, realH);
            SettingsStore.putInt("scrwidth", screenWidth);
            SettingsStore.putInt("scrheight", screenHeight);
        }
        // Example: if setup took 700 ms, the message is delayed by 2300 ms. If it took more than
        // 3000 ms, remain is zero or negative and the message is sent at once.
        long remain = 3000 - (System.currentTimeMillis() - startTime);
        if (remain <= 0) {
            handler.sendEmptyMessage(0);
        } else {
            handler.sendEmptyMessageDelayed(0, remain);
        }
    }

    private void createShortcut() {
        // Requested only while "guide" is unset, the same first-run test showGuide uses.
        boolean showGuide = !SettingsStore.getBoolean("guide");
        if (showGuide) {
            Intent shortcutintent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
            // 不允许重复创建
            shortcutintent.putExtra("duplicate", false);
            // 需要现实的名称
            shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_NAME, getString(R.string.app_name));
            // 快捷图片
            Parcelable icon = Intent.ShortcutIconResource.fromContext(this, R.drawable.icon4launch);
            shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);
            // The shortcut starts this activity with a MAIN/LAUNCHER intent, so it goes through
            // the splash just like the app icon.
            Intent intent = new Intent();
            intent.setClass(VcameraApp.getAppContext(), SplashActivity.class);
            intent.setAction("android.intent.action.MAIN");
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
            /** 发送广播 **/
            sendBroadcast(shortcutintent);
        }
    }

    /**
     * 计算摄像头相对屏幕的旋转角度
     * 
     * @param info 摄像头信息
     * @return 旋转角度
     */
    public int getCameraDisplayOrientation(Camera.CameraInfo info) {
        // Display rotation is first mapped to degrees. For a front camera the result is
        // (orientation + degrees) % 360, mirrored with (360 - x) % 360; with orientation 270 and
        // rotation 0 this gives 270, then 90. For a back camera the result is (orientation -
        // degrees + 360) % 360; with orientation 90 and rotation 90 this gives 0. A null info
        // returns 0.
        int degree = 0;
        int rotation = getWindowManager().getDefaultDisplay().getRotation();
        int degrees = 0;
        switch (rotation) {
            case Surface.ROTATION_0:
                degrees = 0;
                break;
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
        }
        if (info != null) {
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                degree = (info.orientation + degrees) % 360;
                degree = (360 - degree) % 360; // compensate the mirror
            } else { // back-facing
                degree = (info.orientation - degrees + 360) % 360;
            }
        }
        return degree;

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    protected void initViews() {

        startTime = System.currentTimeMillis();
        // 实例化app
        app = (VcameraApp) getApplication();

        // When this instance is not the task root and was brought to front, the splash finishes
        // without any setup. handler then stays null, which onDestroy checks for.
        if (!isTaskRoot() && (getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }

        versionView = (TextView) findViewById(R.id.textview_version);
        versionView.setText("v2.2");
        versionView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        versionView.getPaint().setFakeBoldText(true);

        AppInitializer.getInstance().init();

        SCopyService.start(this);

        // Delivers message 0 to handleMessage on this activity's thread.
        handler = new Handler(this);
        // 桌面快捷方式
        createShortcut();
        SettingsStore.putBoolean("checkupdate", false);

        // Installs CrashHandler as the handler for uncaught exceptions on every thread of the
        // process.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(app));
        b.c(this);
        com.umeng.a.a_2.a(true);

        // 遍历摄像头
        showGuide();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Reads "guide" again rather than reusing the earlier result. TakePicActivity.showGuide
        // sets the flag to true, so the guide route is taken only until the camera screen has
        // shown its hint.
        boolean showGuide = !SettingsStore.getBoolean("guide");
        if (!showGuide) {
            TakePicActivity.launch(SplashActivity.this);
            finish();
        } else {
            // First-run defaults for touch focus, shutter and touch-to-shoot, written before the
            // guide opens.
            SettingsStore.putBoolean("touchfocus", true);
            SettingsStore.putBoolean("shutter", true);
            SettingsStore.putBoolean("touchpic", false);
            GuideActivity.start(SplashActivity.this);
            finish();
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        // Removes any pending message 0, so a splash destroyed early does not launch the next
        // screen.
        if (handler != null) {
            handler.removeMessages(0);
        }
        super.onDestroy();
    }
}
