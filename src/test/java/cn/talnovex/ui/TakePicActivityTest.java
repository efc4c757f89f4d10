/*
 * Robolectric tests that drive the camera screen through its buttons, touches, keys and
 * broadcasts, then check the camera shadow, the saved JPEG files and the values in SettingsStore.
 * setUp declares the camera features, registers the cameras and the media host, mounts storage and
 * runs SplashActivity, all before any test starts. Each test then calls open, which builds
 * TakePicActivity, creates its preview surface and lets a second of looper time pass. Pictures are
 * saved off the main thread, so await alternates looper time with real sleeps until a condition
 * holds. tearDown destroys the screen and clears the default uncaught-exception handler.
 */
package cn.talnovex.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.talnovex.R;
import cn.talnovex.host.CameraHost;
import cn.talnovex.host.HostCamera;
import cn.talnovex.host.MediaHost;
import cn.talnovex.service.animation.CameraManager;
import cn.talnovex.service.camera.JpegPictureCallback;
import cn.talnovex.ui.controller.ToolbarPanel;
import cn.talnovex.ui.view.FloatingIconView;
import cn.talnovex.utils.FileDirProvider;
import cn.talnovex.utils.SettingsStore;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.security.Permission;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowEnvironment;

/** Issue 3, jobs 1-8: the camera screen opens, previews and takes pictures. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {HostCamera.class}, qualifiers = "w640dp-h360dp-land-xhdpi")
public class TakePicActivityTest {
    // Set by open and still null if a test never opened the screen, which is why tearDown checks
    // it.
    private ActivityController<TakePicActivity> controller;
    private TakePicActivity activity;

    @Before
    public void setUp() {
        // the device: a back and a front camera, a mounted card; the first start probes the cameras
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FRONT, true);
        CameraHost.addCameras();
        MediaHost.install();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The splash screen must run after the features and cameras are registered, since its
        // start probes them; the 3000 ms of looper time then run the work it posted before any
        // test opens the camera screen.
        Robolectric.buildActivity(SplashActivity.class).setup();
        passTime(3000);
    }

    @After
    public void tearDown() {
        if (controller != null) {
            // Lifecycle calls in order pause, stop, destroy, so the camera screen gives up its
            // camera before the next test builds a new one.
            controller.pause().stop().destroy();
        }
        // Clears any default handler set during the test, so it does not carry over into the next
        // test in the same process.
        Thread.setDefaultUncaughtExceptionHandler(null);
    }

    /** Opens the camera screen; on a later visit the first-visit hint has been seen already. */
    private TakePicActivity open(boolean firstVisit) {
        if (!firstVisit) {
            // Marks the first-visit hint as seen so no dialog covers the screen; only
            // firstVisitShowsTheHintWhoseButtonOpensTheTips passes true and expects the dialog.
            SettingsStore.putBoolean("guide", true);
        }
        controller = Robolectric.buildActivity(TakePicActivity.class).setup();
        activity = controller.get();
        // The surface is created only after setup; the following second of looper time lets the
        // screen act on it, so tests begin with the preview running.
        CameraHost.createSurface(activity);
        passTime(1000);
        return activity;
    }

    private static void passTime(long millis) {
        // Advances the paused main looper's clock by millis and runs every task that falls due in
        // that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Lets the main looper and the app's worker threads run until done holds. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // At most 200 rounds, each 100 ms of looper time plus 20 ms of real sleep for the worker
        // threads, so about 20 s of looper time and 4 s of real time before the final assert fails
        // the test.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            passTime(100);
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    private static File[] pictures() {
        File[] files = new File(FileDirProvider.getPicturePath()).listFiles();
        // listFiles gives null when the folder is missing or is not a directory; an empty array
        // lets callers count 0 instead of failing.
        return files == null ? new File[0] : files;
    }

    /** The only picture saved, once it is complete. */
    private static Bitmap decode(File[] saved) {
        try {
            // With zero files or several files an empty array is decoded instead of reading any
            // file.
            byte[] data = saved.length == 1 ? Files.readAllBytes(saved[0].toPath()) : new byte[0];
            return BitmapFactory.decodeByteArray(data, 0, data.length);
        } catch (IOException e) {
            // A file that cannot be read yet yields null, which await treats as not done.
            return null;
        }
    }

    private ShadowCamera camera() {
        // Shadow.extract reaches the Robolectric shadow of the Camera object CameraManager holds,
        // which answers preview state, preview display and display orientation.
        return Shadow.extract(CameraManager.getInstance().camera);
    }

    /** A tap on the screen at x, y, through the window's views. */
    private void touch(float x, float y) {
        // Dispatching from the decor view sends the touch through the whole view tree, as a finger
        // would.
        View view = activity.getWindow().getDecorView();
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // Down and up at the same point 50 ms apart make one tap; metaState is 0.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    private void key(int code) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
        // A full press is a down then an up; the second of looper time lets posted work and panel
        // animations finish before asserts.
        passTime(1000);
    }

    @Test
    public void shutterSavesPictureAndShowsItAsLastPhoto() throws Exception {
        open(false);
        assertTrue(camera().isPreviewing());

        activity.findViewById(R.id.btn_shutter).performClick();
        ImageView lastPhoto = (ImageView) activity.findViewById(R.id.img_lastpic);
        // The thumbnail gets its drawable only once the saved picture is handled, so this waits
        // out the background save.
        await(() -> lastPhoto.getDrawable() != null);

        File[] saved = pictures();
        assertEquals(1, saved.length);
        // The saved name is VTMG, then digits, then .jpg.
        assertTrue(saved[0].getName().matches("VTMG\\d+\\.jpg"));
        Bitmap picture = decode(saved);
        // The decoded width equals the picture size set in the camera parameters, so the file
        // holds the full picture.
        assertEquals(CameraManager.getInstance().parameters.getPictureSize().width, picture.getWidth());
        assertTrue(SettingsStore.getInt("last_photo_id") > 0);
        // The stored path must name the very file that was saved.
        assertEquals(saved[0].getAbsolutePath(), SettingsStore.getString("last_photo"));
    }

    @Test
    public void longPressTakesTheStoredBurstAndFreesTheShutter() throws Exception {
        open(false);
        // the burst row of the camera settings, moved from "Off" to "3 shots"
        String off = CameraManager.getInstance().getContinueTakeText(activity);
        // cycleContinueTake takes the label shown now and returns the next label, so the nested
        // calls step the setting twice; the assert checks the stored count.
        CameraManager.getInstance().cycleContinueTake(activity, CameraManager.getInstance().cycleContinueTake(activity, off));
        assertEquals(3, SettingsStore.getInt("continue_take"));

        // performLongClick returns true only when a long-click listener took the press.
        assertTrue(activity.findViewById(R.id.btn_shutter).performLongClick());
        // Both conditions are needed: three files saved, and the continuous counter in
        // JpegPictureCallback back at 0, showing the burst has ended.
        await(() -> pictures().length == 3 && JpegPictureCallback.getContinuousCount() == 0);

        // the burst is over: the next tap, past the shutter's 700 ms guard, takes one more picture
        Thread.sleep(1000);
        activity.findViewById(R.id.btn_shutter).performClick();
        await(() -> pictures().length == 4);
    }

    @Test
    public void burstThatCannotSaveDoesNotLockTheShutter() throws Exception {
        open(false);
        // Two shots stored straight in SettingsStore, not through the menu.
        SettingsStore.putInt("continue_take", 2);
        // the picture folder cannot be made: a file stands in its place
        File folder = new File(FileDirProvider.getPicturePath());
        folder.getParentFile().mkdirs();
        // createNewFile returns false if anything already stands at that path, so this also proves
        // no folder existed yet.
        assertTrue(folder.createNewFile());

        assertTrue(activity.findViewById(R.id.btn_shutter).performLongClick());
        // No file can appear, so only the counter returning to 0 is awaited.
        await(() -> JpegPictureCallback.getContinuousCount() == 0);

        // With the blocking file gone a save can make the folder again; the second of sleep passes
        // the shutter's guard.
        assertTrue(folder.delete());
        Thread.sleep(1000);
        activity.findViewById(R.id.btn_shutter).performClick();
        // Exactly one file proves the failed burst left nothing behind and did not leave the
        // shutter locked.
        await(() -> pictures().length == 1);
    }

    @Test
    public void touchShootsWithTouchToShootAndOnlyFocusesWithTouchFocus() throws Exception {
        open(false);
        RelativeLayout focusLayer = (RelativeLayout) activity.findViewById(R.id.focus_layer);

        SettingsStore.putBoolean("touchfocus", true);
        // Both flags are set before the touch, so the screen reads them when the touch arrives.
        SettingsStore.putBoolean("touchpic", false);
        touch(100, 80);
        assertEquals(1, focusLayer.getChildCount());
        // One FloatingIconView in the focus layer is the focus marker at the touch point.
        assertTrue(focusLayer.getChildAt(0) instanceof FloatingIconView);
        passTime(2000);
        Thread.sleep(200);
        passTime(100);
        // Looper time, real sleep and looper time again give any capture the chance to start; no
        // file then proves a touch with only touch focus does not shoot.
        assertEquals(0, pictures().length);

        SettingsStore.putBoolean("touchpic", true);
        touch(100, 80);
        // The same tap with touchpic on saves a picture.
        await(() -> pictures().length == 1);
    }

    @Test
    public void switchButtonTurnsToTheOtherLensAndItsIcon() throws Exception {
        open(false);
        ImageView switchView = (ImageView) activity.findViewById(R.id.btn_switch);
        // The button shows because the device has a front camera as well.
        assertEquals(View.VISIBLE, switchView.getVisibility());

        switchView.performClick();
        assertEquals(0, CameraManager.getInstance().cameraFacing);
        // After the first tap the manager's cameraFacing reads 0 while camera id 1 is the one last
        // opened; the second tap below flips both.
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        assertTrue(camera().isPreviewing());
        // getCreatedFromResId reports which drawable resource the icon was made from.
        assertEquals(R.drawable.btn_switch_front, shadowOf(switchView.getDrawable()).getCreatedFromResId());

        Thread.sleep(1100); // a second tap within one second is taken for a double tap
        switchView.performClick();
        assertEquals(1, CameraManager.getInstance().cameraFacing);
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        // The second tap, past the one-second double-tap window, opens camera 0 again and shows
        // the back-camera icon.
        assertEquals(R.drawable.btn_switch_back, shadowOf(switchView.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void pictureRotationFollowsTheLandscapeScreenTurnedTheOtherWay() throws Exception {
        // the landscape phone is turned to its other side: the screen is drawn at 180 degrees
        shadowOf(ShadowDisplay.getDefaultDisplay()).setRotation(Surface.ROTATION_180);
        open(false);
        // the orientation that the manifest fixes, as a phone applies it
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        // the front lens: the picture is turned as the mirrored preview is
        activity.findViewById(R.id.btn_switch).performClick();
        // The picture rotation must be the display orientation turned back: display orientation 90
        // gives "270", and 0 gives "0", since % 360 turns 360 into 0.
        assertEquals(String.valueOf((360 - camera().getDisplayOrientation()) % 360), CameraManager.getInstance().parameters.get("rotation"));
    }

    @Test
    public void frontLensPictureIsSavedMirrored() throws Exception {
        open(false);
        activity.findViewById(R.id.btn_switch).performClick();
        activity.findViewById(R.id.btn_shutter).performClick();
        // decode returns a bitmap only when exactly one file exists and reads fully.
        await(() -> decode(pictures()) != null);

        Bitmap picture = decode(pictures());
        // the camera's right half comes out on the left, as in a mirror
        assertColor(HostCamera.RIGHT_COLOR, picture.getPixel(picture.getWidth() / 4, picture.getHeight() / 2));
        // Samples the middle row at a quarter and at three quarters of the width, one point inside
        // each half.
        assertColor(HostCamera.LEFT_COLOR, picture.getPixel(picture.getWidth() * 3 / 4, picture.getHeight() / 2));
    }

    private static void assertColor(int expected, int actual) {
        for (int shift = 0; shift < 24; shift += 8) {
            // Shifts 0, 8 and 16 pick blue, green and red; alpha is skipped, and each channel may
            // differ by up to 15 to allow for JPEG loss. For example expected 0x3050D0 against
            // 0x3452C8 differs by 8 in blue, 2 in green and 4 in red, and passes.
            assertTrue(Math.abs(((expected >> shift) & 0xFF) - ((actual >> shift) & 0xFF)) < 16);
        }
    }

    @Test
    public void galleryButtonOpensTheGallery() {
        open(false);
        activity.findViewById(R.id.layout_lastpic).performClick();
        // getNextStartedActivity returns the intent the activity started without running that
        // activity.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(GalleryActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void menuTogglesToolbarAndBackAsksBeforeExit() {
        open(false);
        key(KeyEvent.KEYCODE_MENU);
        assertTrue(ToolbarPanel.getInstance().isAttached());
        key(KeyEvent.KEYCODE_MENU);
        // A second menu press detaches the toolbar the first one attached.
        assertFalse(ToolbarPanel.getInstance().isAttached());

        key(KeyEvent.KEYCODE_BACK);
        // The back key does not leave at once; it shows the exit dialog checked here.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView message = (TextView) dialog.findViewById(R.id.dialog_message);
        assertEquals(activity.getString(R.string.dialog_msg_exit), message.getText().toString());
        dialog.findViewById(R.id.btn_dialog_cancel).performClick();
        assertFalse(dialog.isShowing());
        // Cancel only closes the dialog; the screen stays open.
        assertFalse(activity.isFinishing());

        key(KeyEvent.KEYCODE_BACK);
        dialog = ShadowDialog.getLatestDialog();
        SecurityManager before = System.getSecurityManager();
        // Confirming exit calls System.exit, which would end the test JVM; this SecurityManager
        // turns that call into a SecurityException. checkPermission is left empty so every other
        // check passes, including restoring the old manager in finally.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            dialog.findViewById(R.id.btn_dialog_submit).performClick();
            // Reached only if confirming never tried to exit the process.
            fail("the app did not exit");
        } catch (SecurityException exit) {
            // The screen was set to finish before the exit call was made.
            assertTrue(activity.isFinishing());
        } finally {
            // Restored in finally, whether or not the exit was caught.
            System.setSecurityManager(before);
        }
    }

    @Test
    public void firstVisitShowsTheHintWhoseButtonOpensTheTips() {
        open(true);
        Dialog hint = ShadowDialog.getLatestDialog();
        assertTrue(hint.isShowing());
        TextView message = (TextView) hint.findViewById(R.id.dialog_message);
        // On a first visit the latest dialog is the hint, with the finish_hint text.
        assertEquals(activity.getString(R.string.finish_hint), message.getText().toString());

        hint.findViewById(R.id.btn_dialog_submit).performClick();
        assertFalse(hint.isShowing());
        Intent started = shadowOf(activity).getNextStartedActivity();
        // Confirming the hint opens TipActivity.
        assertEquals(TipActivity.class.getName(), started.getComponent().getClassName());
        // The flag is stored, so the next visit shows no hint.
        assertTrue(SettingsStore.getBoolean("guide"));
    }

    @Test
    public void screenOnRestartsThePreview() {
        open(false);
        Camera camera = CameraManager.getInstance().camera;
        activity.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        // After screen off the test stops the preview itself, standing for what the device does;
        // the looper time delivers the broadcast.
        camera.stopPreview();
        passTime(100);
        assertFalse(camera().isPreviewing());

        activity.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        passTime(100);
        assertTrue(camera().isPreviewing());
        // Screen on restarts the preview on the activity's own previewHolder, not on some other
        // surface.
        assertEquals(activity.previewHolder, camera().getPreviewDisplay());
    }
}
