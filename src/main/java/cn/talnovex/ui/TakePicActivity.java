/*
 * Camera capture screen that coordinates the preview surface, on-screen controls, panels and
 * per-mode message handling. bindViews wires most controls to one CameraInputListener and attaches
 * a SurfaceCallback to the preview holder. onResume opens the camera, starts the preview and
 * schedules a focus reset through handler; onPause releases the camera and closes any open panels.
 * setMode swaps the Handler.Callback that handler delivers to, and the select…Mode methods change
 * it only while videoMode is set. ModeCallbacks registered through addCleanupTask are released in
 * onDestroy, along with the camera, dialogs and the photo receiver.
 */
package cn.talnovex.ui;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.talnovex.R;
import cn.talnovex.service.animation.CameraManager;
import cn.talnovex.service.animation.StatisticsHelper;
import cn.talnovex.service.animation.TakePicManager;
import cn.talnovex.service.animation.ViewAnimator;
import cn.talnovex.service.camera.AnimatorCallback;
import cn.talnovex.service.camera.ScreenMonitor;
import cn.talnovex.service.camera.CameraInputListener;
import cn.talnovex.service.camera.ModeCallback;
import cn.talnovex.service.camera.PreviewListener;
import cn.talnovex.service.camera.SurfaceCallback;
import cn.talnovex.service.control.handler.Mode1Callback;
import cn.talnovex.service.control.handler.PanelMessageHandler;
import cn.talnovex.service.control.handler.SeekBarMessageHandler;
import cn.talnovex.service.control.handler.TimerMessageHandler;
import cn.talnovex.service.control.handler.Mode5Callback;
import cn.talnovex.service.control.handler.SettingsMessageHandler;
import cn.talnovex.service.control.handler.Mode7Callback;
import cn.talnovex.ui.controller.AppInitializer;
import cn.talnovex.ui.controller.DialogManager;
import cn.talnovex.ui.controller.HintPanel;
import cn.talnovex.ui.controller.ListPanel;
import cn.talnovex.ui.controller.MainPanelController;
import cn.talnovex.ui.controller.PictureSetPopup;
import cn.talnovex.ui.controller.SettingsManager;
import cn.talnovex.ui.controller.TextMenuPanel;
import cn.talnovex.ui.controller.ToolbarPanel;
import cn.talnovex.ui.view.FloatingIconView;
import cn.talnovex.utils.CollectionUtils;
import cn.talnovex.utils.FileDirProvider;
import cn.talnovex.utils.SettingsStore;
import cn.talnovex.utils.ViewUtils;

import com.fans.loader.FanImageLoader;
import com.fans.loader.view.FanImageView;

import java.util.ArrayList;
import java.util.List;

public class TakePicActivity extends BaseActivity {

    public SurfaceHolder previewHolder;

    public CameraInputListener touchListener;

    public ImageView thumbnailView;

    public SurfaceCallback surfaceCallback;

    public SurfaceView previewSurface;

    public ImageView switchView;

    public RelativeLayout captureLayout;

    public ImageView flashView;

    public ImageView shutterView;

    public FanImageView lastPhotoView;

    /**
     * Filled on first use by toggleControls with the shutter and video thumbnail views.
     */
    public List<View> controlViews = new ArrayList<View>();

    Dialog dialog;

    private RelativeLayout rootLayout;

    private TextView modeText;

    /**
     * Gates the select…Mode methods. While it is set, onPause and onStop stop the current capture.
     */
    private boolean videoMode;

    /**
     * Created on the first addCleanupTask call; each entry is released in onDestroy.
     */
    private List<ModeCallback> pendingTasks;

    /**
     * Registered in initViews through listenPhotoAction and unregistered in onDestroy.
     */
    private BroadcastReceiver photoReceiver = new TakePicPathReceiver(this);

    /**
     * 上一次切换摄像头的时间，防止重复事件发生
     */
    private long lastSwitchTime;

    private FrameLayout previewFrame;
    private RelativeLayout focusLayer;

    /**
     * Replaced with a new instance on every onStart and released in onStop.
     */
    public ScreenMonitor screenMonitor;

    /**
     * Replaced by every setMode call. Messages already queued on an earlier Handler are still
     * delivered through that Handler's callback.
     */
    public Handler handler;

    public Handler.Callback modeCallback;

    public static void launch(Context context) {
        context.startActivity(new Intent(context, TakePicActivity.class));
    }

    /**
     * 创建动画回调对象
     */
    private AnimatorCallback createMenuToggleCallback() {
        return new MenuToggleCallback(this);
    }

    /**
     * 取消手动对焦
     */
    final void cancelTouchFocus() {
        if (touchListener != null) {
            touchListener.setTouchFocus(false);
        }
    }

    /**
     * 加载最近一张照片的缩略图
     */
    final void loadLastPhoto(int imageId) {
        // Ids of zero or below load nothing. Otherwise the media-store image with that id is shown
        // as a 100x100 thumbnail.
        if (imageId > 0) {
            FanImageLoader.create("content://media/external/images/media/" + imageId)//
                    .setShowSize(100, 100)//
                    .setDisplayType(7).into(lastPhotoView);
        }
    }

    private void showGuide() {
        boolean showGuide = !SettingsStore.getBoolean("guide");
        // The hint is shown once, because the flag is set right after showing it. The dialog
        // cannot be cancelled with Back or an outside touch, so it closes only through
        // TakePicTipClickListener.
        if (showGuide) {
            dialog = DialogManager.getInstance().showResDialogWithFlag(this, R.string.finish_hint, false,
                    new TakePicTipClickListener(this));
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            SettingsStore.putBoolean("guide", true);
        }
    }

    private void listenPhotoAction() {
        ViewUtils.registerReceiver(this, photoReceiver, "photo_action",//
                "photo_category");
    }

    static {
        // Loaded once when the class is initialised; if the native library is missing, class
        // initialisation fails.
        System.loadLibrary("voice");
    }

    private void initController() {
        // Each call builds a new ScreenMonitor whose callback is a fresh TakePicPreviewCallback.
        screenMonitor = new ScreenMonitor(TakePicActivity.this);
        screenMonitor.setCallback(createControllerCallback());
    }

    private void bindViews() {
        switchView = (ImageView) findViewById(R.id.btn_switch);
        modeText = (TextView) findViewById(R.id.label_mode);
        captureLayout = (RelativeLayout) findViewById(R.id.layout_lastpic);
        lastPhotoView = (FanImageView) findViewById(R.id.img_lastpic);
        shutterView = (ImageView) findViewById(R.id.btn_shutter);
        flashView = (ImageView) findViewById(R.id.btn_flash);
        rootLayout = (RelativeLayout) findViewById(R.id.root_view);

        previewFrame = (FrameLayout) findViewById(R.id.preview_frame);
        thumbnailView = (ImageView) findViewById(R.id.video_thumb);

        focusLayer = (RelativeLayout) findViewById(R.id.focus_layer);
        previewSurface = (SurfaceView) findViewById(R.id.preview_surface);
        previewHolder = previewSurface.getHolder();
        // Required for camera preview surfaces on older Android versions; newer versions ignore
        // it.
        previewHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        surfaceCallback = new SurfaceCallback(this);
        previewHolder.addCallback(surfaceCallback);

        // One listener instance handles touches on the preview frame, focus layer and video
        // thumbnail. It also handles clicks on the switch, last-photo, shutter and flash controls,
        // plus the shutter's long click.
        touchListener = new CameraInputListener(this);
        previewFrame.setOnTouchListener(touchListener);
        focusLayer.setOnTouchListener(touchListener);

        switchView.setOnClickListener(touchListener);

        captureLayout.setOnClickListener(touchListener);

        shutterView.setOnClickListener(touchListener);
        shutterView.setOnLongClickListener(touchListener);

        flashView.setOnClickListener(touchListener);
        thumbnailView.setOnTouchListener(touchListener);

        // With one camera or none, the switch button and its label are hidden.
        if (CameraManager.getInstance().getCameraCount() <= 1) {
            switchView.setVisibility(View.GONE);
            findViewById(R.id.switch_label).setVisibility(View.GONE);
        }
        int imageId = SettingsStore.getInt("last_photo_id");
        loadLastPhoto(imageId);
        checkAudioSupport();
    }

    private void checkAudioSupport() {
        SettingsStore.setCanRecord(FileDirProvider.detectAudioConfig());
        // Checks 8 kHz mono 16-bit recording. A negative value is an AudioRecord error code, and a
        // minimum buffer above 8192 bytes is also treated as unsupported; both cases show
        // not_support_voice.
        int bufferSize = AudioRecord.getMinBufferSize(8000, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        if (bufferSize > 8192 || bufferSize < 0) {
            DialogManager.getInstance().showResDialog(this, R.string.not_support_voice, null);
        }
    }

    /**
     * 打开或关闭菜单
     */
    final void toggleMenu() {
        // If the settings panel is attached, MenuToggleCallback is queued on ViewAnimator and the
        // panel is hidden; otherwise the toolbar is toggled.
        if (SettingsManager.getInstance().isAttached()) {
            ViewAnimator.getInstance().addCallback(createMenuToggleCallback());
            SettingsManager.getInstance().hide();
            StatisticsHelper.reportEvent("main", "s-打开菜单");
        } else {
            ToolbarPanel.getInstance().toggle();
            StatisticsHelper.reportEvent("main", "s-关闭菜单");
        }
    }

    public void showPanels() {
        // Every panel is created on rootLayout except HintPanel, which goes on previewFrame.
        // TakePicManager.init runs after all panels exist.
        TextMenuPanel.create(this, rootLayout);
        SettingsManager.create(this, rootLayout);
        ToolbarPanel.create(this, rootLayout);
        HintPanel.create(this, previewFrame);
        MainPanelController.create(this, rootLayout);
        PictureSetPopup.create(this, rootLayout);
        ListPanel.create(this, rootLayout);
        TakePicManager.init(this);
    }

    /**
     * 显示手动对焦的小图标
     */
    public void showFocusAt(float x, float y) {
        // Each call adds a new floating icon at the given coordinates inside focusLayer.
        FloatingIconView iconView = new FloatingIconView(this);
        iconView.setX(x);
        iconView.setY(y);
        iconView.setParentLayout(focusLayer);
        iconView.show();
    }

    /**
     * 设置当前模式
     */
    public void setMode(int mode) {
        // Mode numbers 1 to 7 each pick a callback; any other value keeps the previous one, and a
        // new Handler is built either way. Example: setMode(3) installs SeekBarMessageHandler.
        if (1 == mode) {
            modeCallback = new Mode1Callback(this);
        }
        if (2 == mode) {
            modeCallback = new PanelMessageHandler(this);
        }
        if (3 == mode) {
            modeCallback = new SeekBarMessageHandler(this);
        }
        if (4 == mode) {
            modeCallback = new TimerMessageHandler(this);
        }
        if (6 == mode) {
            modeCallback = new SettingsMessageHandler(this);
        }
        if (7 == mode) {
            modeCallback = new Mode7Callback(this);
        }
        if (5 == mode) {
            modeCallback = new Mode5Callback(this);
        }
        // The Handler binds to the calling thread's Looper, so setMode must run on a thread that
        // has one, such as the UI thread.
        handler = new Handler(modeCallback);
    }

    /**
     * @category 设置当前的视频模式
     */
    public void setVideoMode(boolean video) {
        videoMode = video;
        // The label follows the flag: tip_shake_title in video mode, tip_action_title otherwise.
        if (video) {
            modeText.setText(R.string.tip_shake_title);
        } else {
            modeText.setText(R.string.tip_action_title);
        }
    }

    /**
     * @category 执行切换相机的方法
     */
    public void toggleCamera() {
        long current = System.currentTimeMillis();
        // Switches at most once per second; a second tap 400 ms after the first is ignored.
        if (current - lastSwitchTime >= 1000) {
            lastSwitchTime = current;
            // After startPreview(true) returns, the icon is chosen from cameraFacing: a
            // back-facing camera shows btn_switch_front, anything else shows btn_switch_back. The
            // picture-settings popup is refreshed only when more than one camera exists.
            surfaceCallback.startPreview(true);
            int numCameras = Camera.getNumberOfCameras();
            if (numCameras > 1) {
                CameraManager cameraManager = CameraManager.getInstance();
                if (cameraManager.cameraFacing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                    switchView.setImageResource(R.drawable.btn_switch_front);
                } else {
                    switchView.setImageResource(R.drawable.btn_switch_back);
                }
                PictureSetPopup.getInstance().refresh();
            }
        }
    }

    /**
     * @category 构造填充短视频缩略图的方法
     */
    public void loadThumbnail() {
        // Clears the previous image so the anim_load frame animation is the only thing shown.
        thumbnailView.setImageDrawable(null);
        ViewAnimator.getInstance().startFrameAnimation(R.drawable.anim_load, thumbnailView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initViews() {
        // 保持屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Starts in mode 1, which also gives handler a Mode1Callback before any view is bound.
        setMode(1);
        bindViews();
        listenPhotoAction();
        showGuide();
    }

    /**
     * @category 首次模式
     */
    public void selectFirstMode() {
        // Every select method acts only in video mode. It installs the mode's callback, then asks
        // TakePicManager to use that mode, and re-applies video mode only when the request
        // succeeds. If useMode returns false, the new callback stays in place but the label is not
        // refreshed.
        if (videoMode) {
            setMode(1);
            if (TakePicManager.getInstance().useMode1()) {
                setVideoMode(true);
            }
        }
    }

    /**
     * @category 第二模式
     */
    public void selectSecondMode() {
        if (videoMode) {
            // Same pattern with mode 2, which setMode maps to PanelMessageHandler.
            setMode(2);
            if (TakePicManager.getInstance().useMode2()) {
                setVideoMode(true);
            }
        }

    }

    /**
     * @category 第四模式
     */
    public void selectFourthMode() {
        if (videoMode) {
            // Mode 4 maps to TimerMessageHandler.
            setMode(4);
            if (TakePicManager.getInstance().useMode4()) {
                setVideoMode(true);
            }
        }
    }

    /**
     * @category 第三模式
     */
    public void selectThirdMode() {
        if (videoMode) {
            // Mode 3 maps to SeekBarMessageHandler.
            setMode(3);
            if (TakePicManager.getInstance().useMode3()) {
                setVideoMode(true);
            }
        }
    }

    public void selectFifthMode() {
        if (videoMode) {
            // Mode 5 maps to Mode5Callback.
            setMode(5);
            if (TakePicManager.getInstance().useMode5()) {
                setVideoMode(true);
            }
        }
    }

    /**
     * 第六模式
     */
    public void selectSixthMode() {
        if (videoMode) {
            // Mode 6 maps to SettingsMessageHandler.
            setMode(6);
            if (TakePicManager.getInstance().useMode6()) {
                setVideoMode(true);
            }
        }
    }

    /**
     * 第七模式
     */
    public void selectSeventhMode() {
        if (videoMode) {
            // Mode 7 maps to Mode7Callback.
            setMode(7);
            if (TakePicManager.getInstance().useMode7()) {
                setVideoMode(true);
            }
        }
    }

    /**
     * 添加一个需要在页面回收时执行回收任务的Callback
     */
    public void addCleanupTask(ModeCallback callback) {
        // Callbacks are kept and released in registration order; a callback added twice is
        // released twice.
        if (pendingTasks == null) {
            pendingTasks = new ArrayList<ModeCallback>();
        }
        pendingTasks.add(callback);
    }

    @Override
    protected void onDestroy() {
        // 执行已登记的回收任务
        if (CollectionUtils.isNotEmpty(pendingTasks)) {
            // Registered tasks are released before the camera is destroyed and the receiver
            // unregistered.
            for (ModeCallback modeCallback: pendingTasks) {
                modeCallback.release();
            }
        }
        CameraManager.getInstance().destroy();
        DialogManager.getInstance().dismiss();
        unregisterReceiver(photoReceiver);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While either panel is animating, every key returns false and is left unhandled here.
        if (ToolbarPanel.getInstance().isAnimating() || SettingsManager.getInstance().isAnimating()) {
            return false;
        }
        if (event.getKeyCode() == KeyEvent.KEYCODE_MENU) {
            toggleMenu();
        } else if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // Back closes the toolbar first, then the settings panel. Only when neither is open
            // does it ask for exit confirmation, using a new CameraInputListener as the handler.
            if (ToolbarPanel.getInstance().isAttached()) {
                ToolbarPanel.getInstance().hide();
            } else if (SettingsManager.getInstance().isAttached()) {
                SettingsManager.getInstance().hide();
            } else {
                DialogManager.getInstance().showConfirm(this, getResources().getString(R.string.dialog_msg_exit),
                        new CameraInputListener(this));
            }
        } else {
            // Keys other than Menu and Back return false without calling super. Menu and Back
            // return true.
            return false;
        }
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        com.umeng.a.b.a(this);
        // The camera is released on every pause and reopened in onResume.
        CameraManager.getInstance().release();
        // 当菜单打开时关闭菜单
        if (ToolbarPanel.getInstance() != null && ToolbarPanel.getInstance().isAttached()) {
            ToolbarPanel.getInstance().hide();
        }
        // 当底部选择面板打开时关闭该面板
        if (SettingsManager.getInstance() != null && SettingsManager.getInstance().isAttached()) {
            SettingsManager.getInstance().hide();
        }
        // Leaving while in video mode stops the current capture, resets the mode, clears video
        // mode and shows voice_switch_modetwo, so the screen comes back in normal mode.
        if (isVideoMode()) {
            if (flashView != null) {
                flashView.setBackgroundResource(R.drawable.btn_flash_film_off);
            }
            TakePicManager.getInstance().stopCurrent();
            TakePicManager.getInstance().resetMode();
            setVideoMode(false);
            Toast.makeText(this, R.string.voice_switch_modetwo, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        com.umeng.a.b.b(this);
        AppInitializer.getInstance().init();
        // Any exception from attaching the holder or starting the preview is only printed, and
        // scheduleFocusReset is then skipped for this resume.
        CameraManager.getInstance().ensureOpened();
        try {
            CameraManager.getInstance().camera.setPreviewDisplay(previewHolder);
            CameraManager.getInstance().camera.startPreview();
            scheduleFocusReset();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        initController();
        loadThumbnail();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (videoMode) {
            TakePicManager.getInstance().stopCurrent();
            flashView.setBackgroundResource(R.drawable.btn_flash_film_off);
        }
        // Pairs with the ScreenMonitor created in onStart.
        screenMonitor.release();
    }

    /**
     * 控制拍照相关的图标显示/隐藏
     */
    public void toggleControls() {
        // 首次调用时填充控件列表
        if (!CollectionUtils.isNotEmpty(controlViews)) {
            controlViews.add(shutterView);
            controlViews.add(thumbnailView);
        }
        // Each control flips between VISIBLE and INVISIBLE, and clickable and focusable follow.
        // INVISIBLE keeps the view's layout space, and a view that was GONE becomes VISIBLE.
        for (View v: controlViews) {
            if (v.getVisibility() == View.VISIBLE) {
                v.setVisibility(View.INVISIBLE);
                v.setClickable(false);
                v.setFocusable(false);
            } else {
                v.setVisibility(View.VISIBLE);
                v.setClickable(true);
                v.setFocusable(true);
            }
        }
        // The labels copy their controls' new visibility, so they stay in step.
        findViewById(R.id.shutter_label).setVisibility(shutterView.getVisibility());
        findViewById(R.id.zoom_label).setVisibility(thumbnailView.getVisibility());
    }

    public Handler getHandler() {
        return handler;
    }

    public boolean isVideoMode() {
        return videoMode;
    }

    /**
     * 延时600毫秒后执行任务
     */
    public void scheduleFocusReset() {
        // Posts through whichever handler the last setMode installed; the CancelFocusTask runs 600
        // ms later.
        handler.postDelayed(CancelFocusTask.create(this), 600);
    }

    public PreviewListener createControllerCallback() {
        return new TakePicPreviewCallback(this);
    }

}
