/*
 * Exercises photo sharing: each share screen is opened with a share_type and the picture path, its
 * title bar's right text is clicked, and the toast, finish state and side effects are checked.
 * Setup starts ServerHost on a temporary root and writes a 64x48 JPEG into external storage's
 * DCIM/Camera. Teardown destroys the viewer if one was built and releases GalleryCache, so cached
 * paths do not reach the next test. Asynchronous answers are awaited with MoreScreenTest.waitFor,
 * which idles the main looper while polling.
 */
package cn.talnovex.ui;

import static cn.talnovex.ui.MoreScreenTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import cn.talnovex.R;
import cn.talnovex.domain.LoginInfo;
import cn.talnovex.host.ServerHost;
import cn.talnovex.service.animation.GalleryCache;
import cn.talnovex.ui.controller.AppInitializer;
import cn.talnovex.utils.SettingsStore;
import cn.talnovex.wxapi.WXEntryActivity;

/** Sharing a photo (issue 9): the share screens, their title bar's Send, and the viewer's share panel. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    @Rule
    public TemporaryFolder server = new TemporaryFolder();
    private final Application app = RuntimeEnvironment.getApplication();
    private File picture;
    /**
     * Kept only so close can destroy it; null when a test never opens the viewer.
     */
    private ActivityController<MainActivity> viewer;

    @Before
    public void aPhoto() throws Exception {
        ServerHost.start();
        System.setProperty("vcamera.server.root", server.getRoot().getPath());
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        dir.mkdirs();
        picture = new File(dir, "IMG_1.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A real encoded JPEG, so the share screens and the viewer have an actual picture file
            // to read.
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    @After
    public void close() {
        if (viewer != null) {
            viewer.pause().stop().destroy();
        }
        // GalleryCache is reached through getInstance; releasing it stops paths added in one test
        // from appearing in the next.
        GalleryCache.release();
    }

    @Test
    public void weiboSignsInUploadsAndTellsTheAnswerOnceItIsIn() {
        // Share type 0 is the Weibo screen.
        Share2SinaActivity sina = open(Share2SinaActivity.class, 0);
        assertEquals(app.getString(R.string.share_title_sina), text(sina, R.id.task_titlebar_title));
        sina.findViewById(R.id.right_text).performClick();
        // The toast comes only after the upload answers, so none exists right after the click.
        assertEquals("nothing is told before the answer", 0, ShadowToast.shownToastCount());

        waitFor(() -> ShadowToast.shownToastCount() > 0);
        assertEquals(app.getString(R.string.share_sucess), ShadowToast.getTextOfLatestToast());
        assertTrue(sina.isFinishing());
        // With no saved login, the share signs in and stores a valid login.
        assertTrue("signed in and kept", SettingsStore.loadLoginInfo(app).isLoginValid());
        // Exactly one non-empty upload reached the server folder.
        File[] uploads = new File(server.getRoot(), "uploads").listFiles();
        assertEquals(1, uploads.length);
        assertTrue(uploads[0].length() > 0);
    }

    @Test
    public void aPostWeiboRefusesIsToldAsFailedAndTheScreenStays() {
        LoginInfo login = new LoginInfo();
        login.setAccessToken("token");
        login.setUID("1");
        // Uses a login saved beforehand and a 141-character text; the post is refused, so the
        // failure toast shows and the screen stays open.
        login.setExpiresTime(0L);
        SettingsStore.saveLoginInfo(login);
        Share2SinaActivity sina = open(Share2SinaActivity.class, 0);
        ((EditText) sina.findViewById(R.id.share_et)).setText(new String(new char[141]).replace('\0', 'a'));
        sina.findViewById(R.id.right_text).performClick();

        waitFor(() -> ShadowToast.shownToastCount() > 0);
        assertEquals(app.getString(R.string.share_failed), ShadowToast.getTextOfLatestToast());
        assertFalse(sina.isFinishing());
    }

    @Test
    public void weChatSendsThePictureToAFriendOrTheTimeline() {
        // Types 1 and 2 are WeChat friend and timeline: the logged request's scene is 0 for type 1
        // and 1 for type 2, with message type 2 both times.
        for (int type = 1; type <= 2; type++) {
            // Cleared each round so get(0) is this round's request.
            ShadowLog.clear();
            WXEntryActivity weChat = open(WXEntryActivity.class, type);
            weChat.findViewById(R.id.right_text).performClick();
            // WeChat reports success right after the click, with no waiting.
            assertEquals(app.getString(R.string.share_sucess), ShadowToast.getTextOfLatestToast());
            assertTrue(weChat.isFinishing());
            String sent = ShadowLog.getLogsForTag("WXAPI").get(0).msg;
            assertTrue(sent, sent.startsWith("sendReq scene=" + (type == 2 ? 1 : 0) + " type=2"));
        }
    }

    @Test
    public void qqZoneSharesAndShowsTheResult() {
        Share2QzoneActivity qzone = open(Share2QzoneActivity.class, 3);
        assertEquals(app.getString(R.string.share_title_qzone), text(qzone, R.id.task_titlebar_title));
        qzone.findViewById(R.id.right_text).performClick();
        // The QQ zone result comes asynchronously, as the generic success toast.
        waitFor(() -> app.getString(R.string.toast_success).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void theViewersShareSaysNoNetworkAndOpensNothingOtherwiseTheShareScreenForThePhotoOnScreen() {
        AppInitializer.getInstance().init();
        // Screen size the viewer reads from settings.
        SettingsStore.putInt("scrwidth", 800);
        SettingsStore.putInt("scrheight", 480);
        GalleryCache.getInstance().addPicturePath(1, picture.getPath());
        // IMG_2 is only a path; no file is written for it.
        GalleryCache.getInstance().addPicturePath(2, new File(picture.getParent(), "IMG_2.jpg").getPath());
        Activity gallery = Robolectric.buildActivity(Activity.class).setup().get();
        // Started from a plain activity; the intent it starts is replayed into the viewer.
        MainActivity.start(gallery, -1, 0);
        viewer = Robolectric.buildActivity(MainActivity.class, shadowOf(gallery).getNextStartedActivity()).setup();
        MainActivity activity = viewer.get();

        ConnectivityManager network = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = network.getActiveNetworkInfo();
        // Offline: the share says there is no network and starts nothing.
        shadowOf(network).setActiveNetworkInfo(null);
        shareToWeibo(activity);
        assertEquals(app.getString(R.string.network_not_available), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());

        shadowOf(network).setActiveNetworkInfo(online);
        ViewerTest.pager(activity).setCurrentItem(1); // the newest is first: on to IMG_1
        shareToWeibo(activity);
        Intent share = shadowOf(app).getNextStartedActivity();
        assertEquals(Share2SinaActivity.class.getName(), share.getComponent().getClassName());
        assertEquals(0, share.getIntExtra("share_type", -1));
        // The share screen gets type 0 and the path of the photo now on screen.
        assertEquals(picture.getPath(), share.getStringExtra("picture"));
    }

    private void shareToWeibo(MainActivity activity) {
        // Opens the edit panel, then taps its first button, idling 2 s before each tap and after
        // the last so delayed posts run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        activity.findViewById(R.id.vc_edit_publish).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        activity.findViewById(R.id.img_btn_first).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private <T extends Activity> T open(Class<T> screen, int shareType) {
        // The extras the share screens read: share_type picks the service, picture the file.
        Intent intent = new Intent(app, screen).putExtra("share_type", shareType).putExtra("picture", picture.getPath());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
