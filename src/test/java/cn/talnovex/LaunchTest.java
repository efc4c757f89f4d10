/*
 * Robolectric tests of how the app starts. setUp gives each test a device with two cameras and a
 * mounted card; each test builds the splash or guide screen and uses passTime to advance the main
 * looper's virtual clock to reach delayed navigation. Robolectric does not run the copy service
 * the splash starts, so tests run it through runCopyService and poll until it stops itself.
 * tearDown clears the process-wide crash handler the splash installs, so one test's handler does
 * not carry over into the next.
 */
package cn.talnovex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import cn.talnovex.dao.DBService;
import cn.talnovex.dao.TDSDCamera;
import cn.talnovex.dao.constant.ConstantData;
import cn.talnovex.host.CameraHost;
import cn.talnovex.service.component.SCopyService;
import cn.talnovex.ui.GuideActivity;
import cn.talnovex.ui.SplashActivity;
import cn.talnovex.ui.TakePicActivity;
import cn.talnovex.utils.SettingsStore;
import cn.talnovex.utils.crash.CrashHandler;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Issue 2, jobs 1-4: app start, first start, guide, later start. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    private VcameraApp app;

    @Before
    public void setUp() {
        app = (VcameraApp) RuntimeEnvironment.getApplication();
        // the device's part: a back and a front camera, a mounted card
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FRONT, true);
        CameraHost.addCameras();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /**
     * A leftover CrashHandler would be captured by the next test's CrashHandler as its previous
     * handler, chaining one test's crash handling into the next.
     */
    @After
    public void tearDown() {
        // the splash installs the crash handler process-wide
        Thread.setDefaultUncaughtExceptionHandler(null);
    }

    /**
     * idleFor runs every main-looper task due within the span, so delays of several seconds pass
     * without real waiting.
     */
    private static void passTime(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs what the splash started as a service, and waits for the copy to report. */
    private static SCopyService runCopyService(Intent started) throws InterruptedException {
        ServiceController<SCopyService> controller = Robolectric.buildService(SCopyService.class, started);
        SCopyService service = controller.create().startCommand(0, 1).get();
        // Polls up to 100 times, 50 ms apart, which is about 5 s of real time. Each round also
        // runs pending main-looper tasks, and polling ends once the service has stopped itself.
        for (int i = 0; i < 100 && !shadowOf(service).isStoppedBySelf(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return service;
    }

    /**
     * Returns the first broadcast asking the launcher to add a shortcut, or null if none was sent.
     */
    private Intent shortcut() {
        return shadowOf(app).getBroadcastIntents().stream()
                .filter(i -> "com.android.launcher.action.INSTALL_SHORTCUT".equals(i.getAction()))
                .findFirst().orElse(null);
    }

    @Test
    public void appStartCreatesRunDatabaseFontAndFeedback() {
        SQLiteDatabase db = DBService.getReadableDatabase();
        List<String> tables = new ArrayList<>();
        Cursor c = db.rawQuery("select name from sqlite_master where type='table'", null);
        while (c.moveToNext()) {
            tables.add(c.getString(0));
        }
        c.close();
        assertTrue(db.getPath().endsWith("vcamera_run.db"));
        DBService.closeDatabase(db);
        // The table list is used as the assertion message, so a failure shows what was actually
        // created.
        assertTrue(tables.toString(), tables.containsAll(Arrays.asList("camera", "picsizes", "previewsizes")));

        // the default font reaches the screens' text
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TextView name = (TextView) splash.findViewById(R.id.textview_app_name);
        // Compared with a plain TextView's typeface, so any font other than the default passes.
        assertNotEquals(new TextView(app).getTypeface(), name.getTypeface());
        // feedback: the push switch is turned off at start
        assertFalse(app.getSharedPreferences("umeng_feedback", 0).getBoolean("enabled", true));
    }

    @Test
    public void firstStartProbesCopiesAndOpensGuide() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        assertEquals("v2.2", ((TextView) splash.findViewById(R.id.textview_version)).getText().toString());
        // With the two cameras from setUp, the probe stores a count of 2, the back camera at index
        // 0, the front camera at index 1, and a rotation of 90 degrees for both.
        assertEquals(2, SettingsStore.getInt("key_camera_num"));
        assertEquals(0, SettingsStore.getInt("key_camera_back_index"));
        assertEquals(1, SettingsStore.getInt("key_camera_front_index"));
        assertEquals(90, SettingsStore.getInt("key_camera_back_rotate"));
        assertEquals(90, SettingsStore.getInt("key_camera_front_rotate"));
        // Screen size is stored landscape-wise: width is not below height, and height is above
        // zero.
        assertTrue(SettingsStore.getInt("scrwidth") >= SettingsStore.getInt("scrheight"));
        assertTrue(SettingsStore.getInt("scrheight") > 0);

        // The first start broadcasts a shortcut named VCamera whose intent reopens the splash.
        Intent shortcut = shortcut();
        assertEquals("VCamera", shortcut.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
        Intent launch = shortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());

        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);
        // The online config update can only be seen through its log line under that tag.
        assertTrue(ShadowLog.getLogsForTag("MobclickAgent").stream()
                .anyMatch(l -> l.msg.startsWith("updateOnlineConfig")));

        // The started service is checked by class and then run by hand.
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(SCopyService.class.getName(), service.getComponent().getClassName());
        runCopyService(service);
        File base = new File(Environment.getExternalStorageDirectory(), "VTMG");
        // Every listed config file must be on the card under VTMG and have some content.
        for (String file : ConstantData.CONFIG_FILES) {
            assertTrue(file, new File(base, file).length() > 0);
        }
        // the copied camera.db gives the labels of the camera's values
        Map<String, String> labels = new HashMap<>();
        labels.put("auto", "Auto");
        labels.put("torch", "Torch");
        // xyz has no row in the copied table, so the map holds only the two known values.
        assertEquals(labels, TDSDCamera.getInstance().findAllSupportItem(Arrays.asList("auto", "torch", "xyz"), "flash"));

        // Nothing has started at 2500 ms and the guide has started by 3100 ms, so the splash's
        // delay lies between those two times.
        passTime(2500);
        assertNull(shadowOf(splash).getNextStartedActivity());
        passTime(600);
        assertEquals(GuideActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    /**
     * The guide has three pages. Clicking start on the last page opens the camera screen and
     * finishes the guide, and a second click starts nothing.
     */
    @Test
    public void guideStartButtonOnLastPageOpensCamera() {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        ViewPager pager = (ViewPager) guide.findViewById(R.id.vp_guide);
        assertEquals(3, pager.getAdapter().getCount());

        pager.setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        guide.findViewById(R.id.start_button).performClick();

        assertEquals(TakePicActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        assertTrue(guide.isFinishing());
        guide.findViewById(R.id.start_button).performClick();
        assertNull(shadowOf(guide).getNextStartedActivity());
    }

    @Test
    public void laterStartGoesStraightToCamera() {
        // set by the camera screen on its first start
        SettingsStore.putBoolean("guide", true);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // 3100 ms is past the splash delay measured in the first-start test.
        passTime(3100);

        assertEquals(TakePicActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // A later start sends no shortcut and skips the camera probe, so the camera count stays 0.
        assertNull(shortcut());
        assertEquals(0, SettingsStore.getInt("key_camera_num"));
    }

    @Test
    public void crashHandlerWritesLogAndHandsOnToSystemHandler() throws Exception {
        List<Throwable> handed = new ArrayList<>();
        // Set before the splash is built, so the CrashHandler it installs captures this recorder
        // as the handler to pass to.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> handed.add(e));
        Robolectric.buildActivity(SplashActivity.class).setup();
        RuntimeException crash = new RuntimeException("boom");

        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);

        // The exception reaches the recorder exactly once, and exactly one crash_ log holds its
        // text.
        assertEquals(Arrays.asList(crash), handed);
        File[] logs = new File(Environment.getExternalStorageDirectory(), "VTMG/log").listFiles();
        assertEquals(1, logs.length);
        assertTrue(logs[0].getName().startsWith("crash_"));
        assertTrue(new String(Files.readAllBytes(logs[0].toPath())).contains("RuntimeException: boom"));
    }

    @Test
    public void copyServiceReportsFailureAndNoCardThenStops() throws Exception {
        // a file where the VTMG folder should be: every copy fails
        File blocker = new File(Environment.getExternalStorageDirectory(), "VTMG");
        blocker.getParentFile().mkdirs();
        // createNewFile must succeed, which shows the path is now a plain file and no VTMG folder
        // can be made there.
        assertTrue(blocker.createNewFile());
        SCopyService service = runCopyService(new Intent(app, SCopyService.class));
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertEquals("Could not copy the config files", ShadowToast.getTextOfLatestToast());
        // copy_file is set even though nothing was copied.
        assertTrue(SettingsStore.getBoolean("copy_file"));

        // Reset so that the next latest toast can only come from the second run.
        ShadowToast.reset();
        // With the card removed, the service reports that no card was found and then stops.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        service = runCopyService(new Intent(app, SCopyService.class));
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertEquals("No storage card found", ShadowToast.getTextOfLatestToast());
    }
}
