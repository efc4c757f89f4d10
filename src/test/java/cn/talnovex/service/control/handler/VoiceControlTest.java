/*
 * Robolectric tests of voice control on the camera screen. setUp runs a first start (the splash,
 * then the copy service by hand until the dictionaries exist), marks the guide as seen and opens
 * TakePicActivity with a preview surface. Each test opens a panel with keys, taps or list rows,
 * then presses the voice button, which starts a thread running ModeTask; VoiceRecognizer.hear
 * feeds it words, and await polls until the effect shows. loops() finds these threads by their
 * stack frames, and tearDown requires that none outlive the destroyed screen.
 */
package cn.talnovex.service.control.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import cn.talnovex.R;
import cn.talnovex.dao.constant.ConstantData;
import cn.talnovex.host.CameraHost;
import cn.talnovex.host.HostCamera;
import cn.talnovex.service.animation.CameraManager;
import cn.talnovex.service.component.SCopyService;
import cn.talnovex.ui.SplashActivity;
import cn.talnovex.ui.TakePicActivity;
import cn.talnovex.ui.controller.HintPanel;
import cn.talnovex.ui.controller.ListPanel;
import cn.talnovex.ui.controller.MainPanelController;
import cn.talnovex.ui.controller.PictureSetPopup;
import cn.talnovex.ui.controller.SettingsManager;
import cn.talnovex.ui.controller.TextMenuPanel;
import cn.talnovex.ui.controller.ToolbarPanel;
import cn.talnovex.utils.FileDirProvider;
import cn.talnovex.utils.SettingsStore;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.Set;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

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
import org.robolectric.shadows.ShadowEnvironment;

/** Issue 5: voice control on the camera screen, modes 1 to 7, with words handed to the recogniser stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {HostCamera.class})
public class VoiceControlTest {
    private ActivityController<TakePicActivity> controller;
    private TakePicActivity activity;

    /** A device with two cameras and a card; the first start probes it and copies the dictionaries. */
    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FRONT, true);
        CameraHost.addCameras();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Robolectric.buildActivity(SplashActivity.class).setup();
        // Robolectric only records the started service, so the copy is run here.
        Robolectric.buildService(SCopyService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        String root = FileDirProvider.getExternalStoragePath() + "/VTMG/";
        // The copy is awaited in real time, until every config file on the card has content.
        await(() -> Arrays.stream(ConstantData.CONFIG_FILES).allMatch(name -> new File(root + name).length() > 0));
        // Lets the splash's delayed work run out before the camera screen is built.
        passTime(3000);
        // Marks the guide as seen, as the camera screen does on its first start.
        SettingsStore.putBoolean("guide", true);
        controller = Robolectric.buildActivity(TakePicActivity.class).setup();
        activity = controller.get();
        // Creates the preview surface, as the window system would on a device.
        CameraHost.createSurface(activity);
        passTime(1000);
    }

    @After
    public void tearDown() throws Exception {
        // Destroying the screen must end every recognition thread; this polls up to 100 times, 20
        // ms apart, for about 2 s.
        controller.pause().stop().destroy();
        for (int i = 0; i < 100 && !loops().isEmpty(); i++) {
            Thread.sleep(20);
        }
        assertTrue(loops().isEmpty());
    }

    private static void passTime(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Lets the main looper and the recognition and worker threads run until done holds. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // Each round advances the virtual clock by 100 ms and sleeps 20 ms so other threads can
        // run; after 10 s of real time, the final assert fails the test.
        for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            passTime(100);
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    /** The threads running a recognition loop. */
    private static Set<Thread> loops() {
        // A thread counts while any frame of its current stack belongs to ModeTask.
        return Thread.getAllStackTraces().entrySet().stream()
                .filter(e -> Arrays.stream(e.getValue()).anyMatch(f -> f.getClassName().equals(ModeTask.class.getName())))
                .map(e -> e.getKey()).collect(Collectors.toSet());
    }

    /** Waits until the loop of a newly picked mode runs and the loops before have ended. */
    private static Set<Thread> newLoop(Set<Thread> before) throws InterruptedException {
        await(() -> {
            Set<Thread> now = loops();
            // Exactly one loop and none from before means the old loop has ended and the new one
            // is running.
            return now.size() == 1 && Collections.disjoint(now, before);
        });
        return loops();
    }

    private Set<Thread> voiceButton() throws InterruptedException {
        Set<Thread> before = loops();
        activity.findViewById(R.id.btn_flash).performClick();
        // If isVideoMode is true after the click, voice has just turned on, so this waits for its
        // loop; otherwise it returns the loops seen before.
        return activity.isVideoMode() ? newLoop(before) : before;
    }

    private void key(int code) {
        // A full key press, down then up, followed by 1 s of virtual time for the screen to react.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
        passTime(1000);
    }

    private void tap(int id) {
        // performClick returns true only if a click listener ran, so a view without one fails
        // here.
        assertTrue(activity.findViewById(id).performClick());
        passTime(1000);
    }

    private ListView openMainMenu() {
        key(KeyEvent.KEYCODE_MENU);
        // The menu key shows the toolbar, and icon 5 opens the main list panel.
        tap(R.id.shutter_panel_icon5);
        assertTrue(MainPanelController.getInstance().isAttached());
        return MainPanelController.getInstance().getListView();
    }

    private void row(ListView list, int position) {
        // The row's own view is passed, so the row must already be laid out in the list.
        assertTrue(list.performItemClick(list.getChildAt(position), position, position));
        passTime(1000);
    }

    private static int pictures() {
        File[] files = new File(FileDirProvider.getPicturePath()).listFiles();
        return files == null ? 0 : files.length;
    }

    private static String hint() {
        // valueOf turns a missing hint into the text null, so the comparisons never throw.
        return String.valueOf(HintPanel.getInstance().getText());
    }

    @Test
    public void modeOnePhotoTakesPicture() throws Exception {
        // With no panel open, saying photo must add exactly one file to the picture folder.
        voiceButton();
        int before = pictures();
        VoiceRecognizer.hear("photo", "photo");
        await(() -> pictures() == before + 1);
    }

    @Test
    public void modeTwoFlashCyclesFlashMode() throws Exception {
        key(KeyEvent.KEYCODE_MENU);
        assertTrue(ToolbarPanel.getInstance().isAttached());
        voiceButton();
        String flash = CameraManager.getInstance().parameters.getFlashMode();
        VoiceRecognizer.hear("flash", "flash");
        await(() -> !flash.equals(CameraManager.getInstance().parameters.getFlashMode()));
    }

    @Test
    public void modeThreeZoomUpMovesZoomBar() throws Exception {
        Set<Thread> mainLoop = voiceButton();
        VoiceRecognizer.hear("zoom", "zoom");
        // After zoom, the settings panel attaches and a new loop replaces the first one; zoom up
        // then raises the zoom bar by exactly one step.
        await(() -> SettingsManager.getInstance().isAttached());
        newLoop(mainLoop);
        int zoom = SettingsManager.getInstance().getPrimaryProgress();
        VoiceRecognizer.hear("zoom", "zoom", "up");
        await(() -> SettingsManager.getInstance().getPrimaryProgress() == zoom + 1);
    }

    @Test
    public void modeFourStartsAndCancelsTimer() throws Exception {
        key(KeyEvent.KEYCODE_MENU);
        tap(R.id.shutter_panel_icon1);
        assertTrue(TextMenuPanel.getInstance().isAttached());
        voiceButton();
        VoiceRecognizer.hear("ten", "ten");
        // ten starts a countdown that shows 10; cancel then replaces it with the cancelled text,
        // after which the hint area hides.
        await(() -> hint().equals("10"));
        VoiceRecognizer.hear("cancel", "cancel");
        await(() -> hint().equals(activity.getString(R.string.timer_cancelled)));
        await(() -> activity.findViewById(R.id.linear_hint).getVisibility() == View.GONE);
    }

    @Test
    public void modeFourCancelWithNoTimerRunningLetsTheNextTimerStart() throws Exception {
        key(KeyEvent.KEYCODE_MENU);
        tap(R.id.shutter_panel_icon1);
        assertTrue(TextMenuPanel.getInstance().isAttached());
        voiceButton();
        VoiceRecognizer.hear("cancel", "cancel"); // no countdown runs yet
        VoiceRecognizer.hear("ten", "ten");
        await(() -> hint().equals("10"));
        VoiceRecognizer.hear("cancel", "cancel");
        await(() -> hint().equals(activity.getString(R.string.timer_cancelled)));
        await(() -> activity.findViewById(R.id.linear_hint).getVisibility() == View.GONE); // the delayed -3 lands here
    }

    @Test
    public void modeFiveTouchTogglesTouchToShoot() throws Exception {
        openMainMenu();
        voiceButton();
        // With the main menu open, touch flips the stored touchpic flag.
        boolean touch = SettingsStore.getBoolean("touchpic");
        VoiceRecognizer.hear("touch", "touch");
        await(() -> SettingsStore.getBoolean("touchpic") != touch);
    }

    @Test
    public void modeSixFaceTogglesFaceFlag() throws Exception {
        // Row 0 of the main menu opens the list panel that face and clear are spoken to.
        row(openMainMenu(), 0);
        assertTrue(ListPanel.getInstance().isAttached());
        voiceButton();
        boolean face = SettingsStore.getBoolean("recface");
        VoiceRecognizer.hear("clear", "clear"); // before any row is picked: no row to clear
        VoiceRecognizer.hear("face", "face");
        await(() -> SettingsStore.getBoolean("recface") != face);
    }

    @Test
    public void modeSevenDateTogglesDateFlag() throws Exception {
        // Row 1 opens the picture settings popup, where date flips the stored date flag.
        row(openMainMenu(), 1);
        assertTrue(PictureSetPopup.getInstance().isAttached());
        voiceButton();
        boolean date = SettingsStore.getBoolean("date");
        VoiceRecognizer.hear("date", "date");
        await(() -> SettingsStore.getBoolean("date") != date);
    }

    /** The button, and leaving the screen, end the loop; words said meanwhile go unheard. */
    @Test
    public void turningVoiceOffEndsTheLoop() throws Exception {
        voiceButton();
        // A second press turns voice off again, and the loop must then end.
        voiceButton();
        assertFalse(activity.isVideoMode());
        await(() -> loops().isEmpty());
        int before = pictures();
        VoiceRecognizer.hear("photo", "photo");
        passTime(1000);
        Thread.sleep(500);
        assertEquals(before, pictures());

        voiceButton();
        // No new word is given here, yet one picture must appear once voice is back on.
        await(() -> pictures() == before + 1);
        // Pausing the screen also turns voice off and ends the loop; resume brings the screen back
        // so that tearDown can pause and destroy it.
        controller.pause();
        assertFalse(activity.isVideoMode());
        await(() -> loops().isEmpty());
        controller.resume();
    }
}
