/*
 * Robolectric tests of the camera screen's panels: the toolbar, the main menu, the camera and
 * picture settings lists, the zoom and exposure bars and the hint, each driven by taps, rows and
 * keys. device sets up the features and cameras, runs the splash screen, then runs by hand the
 * SCopyService the splash started until it stops itself, and marks the guide seen. open builds
 * TakePicActivity and its preview surface. tap, key, touch and row each advance a second of looper
 * time so panel animations end before the asserts. close pauses and idles before stop and destroy,
 * so closing panels finish first.
 */
package cn.talnovex.ui.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.talnovex.R;
import cn.talnovex.host.CameraHost;
import cn.talnovex.host.HostCamera;
import cn.talnovex.service.animation.CameraManager;
import cn.talnovex.service.component.SCopyService;
import cn.talnovex.ui.AdvanceActivity;
import cn.talnovex.ui.SplashActivity;
import cn.talnovex.ui.TakePicActivity;
import cn.talnovex.ui.TipActivity;
import cn.talnovex.utils.FileDirProvider;
import cn.talnovex.utils.SettingsStore;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowService;

/** Issue 4: the panels of the camera screen, used by touch and keys as a user would. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {HostCamera.class}, qualifiers = "w640dp-h360dp-land-xhdpi")
public class CameraPanelsTest {
    // Null when no screen is open; close sets it back to null so tearDown does not close twice.
    private ActivityController<TakePicActivity> controller;
    private TakePicActivity activity;

    /** A device with a back camera, and a front one unless backOnly; the first start probes them. */
    private void device(boolean backOnly) throws InterruptedException {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        shadowOf(pm).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        // The front-camera feature follows backOnly so the screen sees the same device as the
        // camera list.
        shadowOf(pm).setSystemFeature(PackageManager.FEATURE_CAMERA_FRONT, !backOnly);
        if (backOnly) {
            ShadowCamera.clearCameraInfo();
            // A back-only device lists a single camera, at id 0.
            ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        } else {
            CameraHost.addCameras();
        }
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Robolectric.buildActivity(SplashActivity.class).setup();
        Intent copy = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // Robolectric does not run started services itself, so the service is built from the
        // splash screen's intent and given one start command with flags 0 and start id 1.
        ShadowService service = shadowOf(Robolectric.buildService(SCopyService.class, copy).create().startCommand(0, 1).get());
        // Waits until the service has stopped itself.
        await(service::isStoppedBySelf);
        passTime(3000);
        // Marks the first-visit hint as seen so it does not cover the panels.
        SettingsStore.putBoolean("guide", true);
    }

    private void open() {
        controller = Robolectric.buildActivity(TakePicActivity.class).setup();
        activity = controller.get();
        CameraHost.createSurface(activity);
        passTime(1000);
    }

    @After
    public void tearDown() {
        if (controller != null) {
            // Tests that already closed the screen left controller null and skip this.
            close();
        }
    }

    /** Leaves the camera screen; the panels it closes finish their animations first. */
    private void close() {
        controller.pause();
        // A second of looper time between pause and stop lets the panels closed on pause finish
        // their animations.
        passTime(1000);
        controller.stop().destroy();
        controller = null;
    }

    private static void passTime(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // At most 200 rounds of 100 ms looper time and 50 ms real sleep, then the assert fails the
        // test.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            passTime(100);
            Thread.sleep(50);
        }
        assertTrue(done.getAsBoolean());
    }

    private void key(int code) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
        passTime(1000);
    }

    private void tap(int id) {
        // performClick returns true only if the view has a click listener, so a dead button fails
        // the test.
        assertTrue(activity.findViewById(id).performClick());
        passTime(1000);
    }

    private void touch(View view) {
        long now = SystemClock.uptimeMillis();
        // The point (5, 5) is in the view's own coordinates, near its top-left corner.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        passTime(1000);
    }

    /** Taps a row of a shown menu list and returns it. */
    private View row(ListView list, int position) {
        // getChildAt counts shown rows, which match adapter positions only while the list is not
        // scrolled.
        View row = list.getChildAt(position);
        // performItemClick returns true only if the list has an item-click listener.
        assertTrue(list.performItemClick(row, position, position));
        passTime(1000);
        return row;
    }

    private static String value(View row) {
        return ((TextView) row.findViewById(R.id.menu_item_img_value)).getText().toString();
    }

    private static int icon(View row) {
        return iconOf(row.findViewById(R.id.menu_item_img));
    }

    private static int iconOf(View view) {
        // The resource id the icon's drawable was created from.
        return shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
    }

    private static String hint() {
        return HintPanel.getInstance().getText().toString();
    }

    private static Camera.Parameters parameters() {
        return CameraManager.getInstance().parameters;
    }

    private ListView openMainMenu() {
        // The menu key shows the toolbar and its fifth icon opens the main menu.
        key(KeyEvent.KEYCODE_MENU);
        tap(R.id.shutter_panel_icon5);
        assertTrue(MainPanelController.getInstance().isAttached());
        return MainPanelController.getInstance().getListView();
    }

    private ListView openPictureSettings() {
        // Row 1 of the main menu opens the picture settings.
        row(openMainMenu(), 1);
        assertTrue(PictureSetPopup.getInstance().isAttached());
        return PictureSetPopup.getInstance().getListView();
    }

    @Test
    public void toolbarIconsCycleFlashAndEffectAndOpenTimerMenuTipsAndMainMenu() throws Exception {
        device(false);
        open();
        key(KeyEvent.KEYCODE_MENU);
        assertTrue(ToolbarPanel.getInstance().isAttached());

        String flash = parameters().getFlashMode();
        tap(R.id.shutter_panel_icon2);
        assertNotEquals(flash, parameters().getFlashMode());
        int flashIcon = CameraManager.getInstance().flashIcons.get(parameters().getFlashMode());
        // The icon shown must be the one flashIcons maps to the new flash mode.
        assertEquals(flashIcon, iconOf(activity.findViewById(R.id.shutter_panel_icon2)));

        String effect = parameters().getColorEffect();
        tap(R.id.shutter_panel_icon3);
        assertNotEquals(effect, parameters().getColorEffect());
        int effectIcon = CameraManager.getInstance().colorEffectIcons.get(parameters().getColorEffect());
        // Likewise the effect icon follows colorEffectIcons for the new color effect.
        assertEquals(effectIcon, iconOf(activity.findViewById(R.id.shutter_panel_icon3)));

        tap(R.id.shutter_panel_icon1);
        assertTrue(TextMenuPanel.getInstance().isAttached());
        tap(R.id.shutter_panel_icon5);
        assertFalse(TextMenuPanel.getInstance().isAttached());
        assertTrue(MainPanelController.getInstance().isAttached());
        tap(R.id.shutter_panel_icon1);
        assertFalse(MainPanelController.getInstance().isAttached());
        // The timer menu and the main menu replace each other: opening one detaches the other.
        assertTrue(TextMenuPanel.getInstance().isAttached());

        tap(R.id.shutter_panel_icon4);
        // The fourth icon opens TipActivity and closes the timer menu.
        assertEquals(TipActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertFalse(TextMenuPanel.getInstance().isAttached());
    }

    @Test
    public void selfTimerCountsDownInTheHintThenTakesAPicture() throws Exception {
        device(false);
        open();
        File dir = new File(FileDirProvider.getPicturePath());
        // File.list gives null for a missing folder, so the count starts at 0 unless the folder
        // exists.
        int before = dir.exists() ? dir.list().length : 0;
        key(KeyEvent.KEYCODE_MENU);
        tap(R.id.shutter_panel_icon1);
        TextView threeSeconds = (TextView) activity.findViewById(R.id.theme_text_switch1);
        assertEquals("3s", threeSeconds.getText().toString());

        long start = System.currentTimeMillis();
        threeSeconds.performClick();
        passTime(10);
        // Right after the tap the hint shows the first count, "3".
        assertEquals("3", hint());
        await(() -> dir.exists() && dir.list().length == before + 1);
        assertEquals("1", hint());
        // The picture arrives with "1" still shown, and at least 2900 ms of real time have passed,
        // so the countdown runs on the wall clock.
        assertTrue(System.currentTimeMillis() - start >= 2900);
    }

    @Test
    public void mainMenuRowsOpenTheSettingsToggleFlagsCycleFocusAndOpenMore() throws Exception {
        device(false);
        open();
        ListView menu = openMainMenu();

        row(menu, 0);
        assertTrue(ListPanel.getInstance().isAttached());
        row(menu, 1);
        assertFalse(ListPanel.getInstance().isAttached());
        // The camera settings and the picture settings panels replace each other.
        assertTrue(PictureSetPopup.getInstance().isAttached());

        boolean touchShot = SettingsStore.getBoolean("touchpic");
        View row = row(menu, 2);
        assertFalse(PictureSetPopup.getInstance().isAttached());
        assertEquals(!touchShot, SettingsStore.getBoolean("touchpic"));
        // The row's icon shows the new state: on when the flag was off before the tap.
        assertEquals(touchShot ? R.drawable.off : R.drawable.on, icon(row));
        boolean sound = SettingsStore.getBoolean("shutter");
        row = row(menu, 3);
        assertEquals(!sound, SettingsStore.getBoolean("shutter"));
        assertEquals(sound ? R.drawable.off : R.drawable.on, icon(row));

        String focus = parameters().getFocusMode();
        row = row(menu, 4);
        assertNotEquals(focus, parameters().getFocusMode());
        // The row shows the label of the focus mode now in force.
        assertEquals(CameraManager.getInstance().getFocusModeLabel(), value(row));

        row(menu, 5);
        // Row 5 opens AdvanceActivity.
        assertEquals(AdvanceActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** A repeat (-1) with no row to repeat: after a panel row of the main menu, and before any picture-settings row. */
    @Test
    public void aRepeatWithNoRowToRepeatChangesNothing() throws Exception {
        device(false);
        open();
        ListView menu = openMainMenu();
        row(menu, 0);
        // A repeat request with no earlier row to repeat must leave the open panel attached.
        MainPanelController.getInstance().notifyPosition(-1);
        passTime(1000);
        assertTrue(ListPanel.getInstance().isAttached());

        row(menu, 1);
        PictureSetPopup.getInstance().notifyPosition(-1);
        passTime(1000);
        // The same holds for the picture settings list before any of its rows was tapped.
        assertTrue(PictureSetPopup.getInstance().isAttached());
    }

    @Test
    public void cameraSettingsRowsChangeTheCameraAndShowTheValueNowInForce() throws Exception {
        device(false);
        open();
        row(openMainMenu(), 0);
        ListView list = ListPanel.getInstance().getListView();
        CameraManager camera = CameraManager.getInstance();

        String antibanding = parameters().getAntibanding();
        String shown = value(row(list, 0));
        assertNotEquals(antibanding, parameters().getAntibanding());
        // Each of rows 0 to 2 cycles its camera parameter, and the value read from the tapped row
        // is the manager's label for the value now set.
        assertEquals(camera.getAntibandingLabel(), shown);
        String scene = parameters().getSceneMode();
        shown = value(row(list, 1));
        assertNotEquals(scene, parameters().getSceneMode());
        assertEquals(camera.getSceneModeLabel(), shown);
        String balance = parameters().getWhiteBalance();
        shown = value(row(list, 2));
        assertNotEquals(balance, parameters().getWhiteBalance());
        assertEquals(camera.getWhiteBalanceLabel(), shown);

        View face = row(list, 3);
        assertEquals(SettingsStore.getBoolean("recface") ? R.drawable.on : R.drawable.off, icon(face));
        View touchFocus = row(list, 4);
        // The face and touch-focus rows each show the icon of their stored flag after the tap.
        assertEquals(SettingsStore.getBoolean("touchfocus") ? R.drawable.on : R.drawable.off, icon(touchFocus));

        View burst = row(list, 5);
        assertEquals(2, SettingsStore.getInt("continue_take"));
        assertEquals(camera.getContinueTakeText(activity), value(burst));
        // One tap on the burst row stores 2 shots and shows the manu_range_text label.
        assertEquals(activity.getString(R.string.manu_range_text), value(burst));
    }

    @Test
    public void pictureSettingsRowsChangeSizeQualityStorageDateAndGps() throws Exception {
        device(false);
        open();
        ListView list = openPictureSettings();
        CameraManager camera = CameraManager.getInstance();

        Camera.Size size = parameters().getPictureSize();
        String shown = value(row(list, 0));
        assertNotEquals(size, parameters().getPictureSize());
        // The size row changes the picture size and shows the label of the new size.
        assertEquals(camera.getPictureSizeLabel(), shown);
        int quality = parameters().getJpegQuality();
        shown = value(row(list, 1));
        assertNotEquals(quality, parameters().getJpegQuality());
        assertEquals(camera.getJpegQualityText(activity), shown);

        boolean external = SettingsStore.getBoolean("external");
        View storage = row(list, 2);
        assertEquals(!external, SettingsStore.getBoolean("external"));
        // The storage row shows the storage now chosen: the internal label when it was external
        // before.
        assertEquals(activity.getString(external ? R.string.pref_storage_internal : R.string.pref_storage_external), value(storage));

        for (String flag : new String[] {"date", "gps"}) {
            boolean on = SettingsStore.getBoolean(flag);
            // Row 3 toggles date and row 4 toggles gps.
            View toggled = row(list, flag.equals("date") ? 3 : 4);
            assertEquals(!on, SettingsStore.getBoolean(flag));
            assertEquals(on ? R.drawable.off : R.drawable.on, icon(toggled));
        }
    }

    @Test
    public void thumbnailTouchTogglesZoomAndExposureBarsThatSetTheCameraAndTheHint() throws Exception {
        device(false);
        open();
        View slide = activity.findViewById(R.id.video_thumb);
        touch(slide);
        // Touching the thumbnail attaches the bars panel.
        assertTrue(SettingsManager.getInstance().isAttached());

        SeekBar zoom = SettingsManager.getInstance().getPrimarySeekBar();
        assertEquals(parameters().getMaxZoom(), zoom.getMax());
        zoom.setProgress(4);
        assertEquals(4, parameters().getZoom());
        // The zoom bar spans 0 to the camera's maximum zoom; progress 4 sets zoom 4 and puts it in
        // the hint.
        assertEquals(activity.getString(R.string.camera_settings_focus_value, 4), hint());

        SeekBar exposure = SettingsManager.getInstance().getSecondarySeekBar();
        int min = parameters().getMinExposureCompensation();
        // The exposure bar starts at 0 while compensation starts at min, so progress maps to min
        // plus progress: with min -2 and max 2 the bar runs 0 to 4 and progress 4 sets 2.
        assertEquals(parameters().getMaxExposureCompensation() - min, exposure.getMax());
        exposure.setProgress(exposure.getMax());
        assertEquals(parameters().getMaxExposureCompensation(), parameters().getExposureCompensation());
        assertEquals(activity.getString(R.string.camera_settings_expos_value, parameters().getMaxExposureCompensation()), hint());

        Thread.sleep(1300);
        touch(slide);
        // After 1300 ms of real time a second touch detaches the bars.
        assertFalse(SettingsManager.getInstance().isAttached());
    }

    @Test
    public void theHintShowsItsTextAtItsSizeAndAgainAfterItIsHidden() throws Exception {
        device(false);
        open();
        TextView text = (TextView) activity.findViewById(R.id.text_hint);
        HintPanel.getInstance().showText("3", 1);
        // showText sets the hint text to the hint_text_size dimension, within half a pixel.
        assertEquals(activity.getResources().getDimension(R.dimen.hint_text_size), text.getTextSize(), 0.5f);
        HintPanel.getInstance().toggleVisibility();
        assertFalse(text.isShown());
        HintPanel.getInstance().toggleVisibility();
        // Toggling twice hides and then shows the hint again.
        assertTrue("shown again, with its text", text.isShown());
    }

    @Test
    public void jpegQualityCyclesThroughAllFiveValuesWithTheLabelsOfItsMap() throws Exception {
        device(false);
        open();
        ListView list = openPictureSettings();
        List<Integer> seen = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            String shown = value(row(list, 1));
            int quality = parameters().getJpegQuality();
            seen.add(quality);
            int label = CameraManager.getInstance().jpegQualityLabels.get(quality);
            assertEquals(activity.getString(label), shown);
            assertEquals(shown, CameraManager.getInstance().getJpegQualityText(activity));
        }
        // Five taps visit each quality once, in this cycle order, and the label shown for each
        // comes from jpegQualityLabels.
        assertEquals(Arrays.asList(98, 50, 60, 70, 88), seen);
    }

    @Test
    public void labelsShowOnlyWithTheirButtons() throws Exception {
        device(true);
        open();
        // With one camera the switch label is GONE.
        assertEquals(View.GONE, activity.findViewById(R.id.switch_label).getVisibility());
        key(KeyEvent.KEYCODE_MENU);
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.shutter_label).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.zoom_label).getVisibility());
        key(KeyEvent.KEYCODE_MENU);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.shutter_label).getVisibility());
        // Showing the toolbar makes the shutter and zoom labels INVISIBLE, and hiding it makes
        // them VISIBLE again.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.zoom_label).getVisibility());
    }

    @Test
    public void pictureSizeChosenOnAOneCameraDeviceIsKeptOnTheNextStart() throws Exception {
        device(true);
        open();
        ListView list = openPictureSettings();
        Camera.Size first = parameters().getPictureSize();
        row(list, 0);
        Camera.Size chosen = parameters().getPictureSize();
        assertNotEquals(first, chosen);
        // Closing and reopening the screen reapplies the stored size; Camera.Size compares by
        // width and height.
        close();

        open();
        assertEquals(chosen, parameters().getPictureSize());
    }
}
