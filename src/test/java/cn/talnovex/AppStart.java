package cn.talnovex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import cn.talnovex.host.CameraHost;
import cn.talnovex.host.HostCamera;
import cn.talnovex.host.MediaHost;
import cn.talnovex.host.ServerHost;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Starts the app the way a phone does, with Robolectric as the host: the launcher activity of the
 * manifest, then each activity the app starts. Prints each screen reached and saves a PNG of it
 * under target/screens/. Run: mvn -B -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {HostCamera.class}, qualifiers = "w640dp-h360dp-land-xhdpi")
public class AppStart {
    private static final long WAIT_LIMIT_MS = 5000;

    @Test
    public void start() throws Exception {
        VcameraApp app = (VcameraApp) RuntimeEnvironment.getApplication();
        hostParts(app);

        Intent next = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        while (next != null) {
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            int orientation = app.getPackageManager().getActivityInfo(next.getComponent(), 0).screenOrientation;
            RuntimeEnvironment.setQualifiers(orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE ? "+land" : "+port");
            Activity activity = Robolectric.buildActivity(type, next).setup().get();
            runServices(app);
            if (hasSurface(activity.getWindow().getDecorView())) {
                CameraHost.createSurface(activity);
            }
            idle(0);
            System.out.println("screen: " + type.getName());
            savePng(activity);
            next = waitForNext(activity);
        }
    }

    /** What a device has: a back and a front camera, a mounted card, the media store; the servers on this machine. */
    private static void hostParts(VcameraApp app) {
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FRONT, true);
        CameraHost.addCameras();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MediaHost.install();
        ServerHost.start();
    }

    /** The system runs each service the app starts. */
    private static void runServices(VcameraApp app) throws Exception {
        Intent service;
        while ((service = shadowOf(app).getNextStartedService()) != null) {
            Class<? extends Service> type = Class.forName(service.getComponent().getClassName()).asSubclass(Service.class);
            Robolectric.buildService(type, service).create().startCommand(0, 1);
        }
    }

    /** Lets the app's own delays pass until it starts another activity, or the screen stays. */
    private static Intent waitForNext(Activity activity) {
        for (long waited = 0; waited <= WAIT_LIMIT_MS; waited += 100) {
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            if (waited == 0) {
                pressStart(activity);
            }
            idle(100);
        }
        return null;
    }

    /** On the guide, the user pages to the last page and presses its start button. */
    private static void pressStart(Activity activity) {
        View pager = activity.findViewById(R.id.vp_guide);
        if (pager instanceof ViewPager) {
            ViewPager guide = (ViewPager) pager;
            guide.setCurrentItem(guide.getAdapter().getCount() - 1, true);
            idle(1000);
            activity.findViewById(R.id.start_button).performClick();
        }
    }

    /** Whether the screen has a preview surface, which the window system creates and sizes. */
    private static boolean hasSurface(View view) {
        if (view instanceof SurfaceView) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (hasSurface(group.getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static void savePng(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, activity.getClass().getSimpleName() + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
