/*
 * Checks four app helpers under Robolectric. The ViewUtils broadcast calls must reach a receiver
 * registered through ViewUtils and keep their intents inside the app, and below Android 13 the
 * registration must carry a signature-level permission. MediaGalleryUtils.loadMediaAlbums must
 * leave out a media-store row whose path is null. ImageFilter modes 2 and 3 must give different
 * pixels when only their fifth argument changes from 1 to 100.
 */
package cn.talnovex.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PermissionInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;

import cn.talnovex.host.MediaHost;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** Broadcast helpers, media-store albums and the edge-preserving filter (issue 18). */
@RunWith(RobolectricTestRunner.class)
public class UtilsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Each delivered intent is appended to got in arrival order, so tests can count deliveries and
     * read extras by position.
     */
    private static BroadcastReceiver collectInto(final List<Intent> got) {
        return new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                got.add(intent);
            }
        };
    }

    @Test
    public void theAppsBroadcastsReachItsReceiverAndStayInTheApp() {
        List<Intent> got = new ArrayList<>();
        BroadcastReceiver receiver = collectInto(got);
        ViewUtils.registerReceiver(app, receiver, "photo_action", "photo_category");
        ViewUtils.sendBroadcast("photo_action", "photo_category");
        ViewUtils.sendBroadcastWithInt("photo_action", "photo_category", "key_path_id", 7);
        ViewUtils.sendBroadcastWithString("photo_action", "photo_category", "path", "/a.jpg");
        ViewUtils.sendBroadcastWithSerializable("photo_action", "photo_category", "sina_type", "token");
        // Robolectric delivers these broadcasts through the main looper, so nothing reaches got
        // until the looper is idled.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(4, got.size());
        // Index 1 is the sendBroadcastWithInt call, the second of the four sends, so its
        // key_path_id extra must read 7.
        assertEquals(7, got.get(1).getIntExtra("key_path_id", 0));
        for (Intent intent : got) {
            assertEquals(app.getPackageName(), intent.getPackage());
        }
        // The registration for this receiver must appear exactly once and must carry
        // RECEIVER_NOT_EXPORTED.
        int registered = 0;
        for (ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
            if (wrapper.broadcastReceiver == receiver) {
                assertTrue((wrapper.flags & Context.RECEIVER_NOT_EXPORTED) != 0);
                registered++;
            }
        }
        assertEquals(1, registered);
        app.unregisterReceiver(receiver);
    }

    @Test
    public void belowAndroid13TheReceiverTakesOnlySendersSignedLikeTheApp() throws Exception {
        int sdk = Build.VERSION.SDK_INT;
        // S_V2 is API 32, the last level before Android 13, so the helpers take their older path;
        // the finally block restores the real level even when an assertion fails.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.S_V2);
        try {
            List<Intent> got = new ArrayList<>();
            BroadcastReceiver receiver = collectInto(got);
            ViewUtils.registerReceiver(app, receiver, "photo_action", "photo_category");
            ViewUtils.sendBroadcast("photo_action", "photo_category");
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(1, got.size());

            String permission = null;
            for (ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
                if (wrapper.broadcastReceiver == receiver) {
                    permission = wrapper.broadcastPermission;
                }
            }
            assertTrue(permission != null);
            // getPermissionInfo throws if the permission is not declared; signature protection
            // means only apps signed with the same key may hold it.
            PermissionInfo info = app.getPackageManager().getPermissionInfo(permission, 0);
            assertEquals(PermissionInfo.PROTECTION_SIGNATURE, info.getProtection());
            app.unregisterReceiver(receiver);
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    @Test
    public void albumsSkipAStoreRowWithoutAPath() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Registers the in-memory media store under the media authority, so the queries made by
        // loadMediaAlbums reach it.
        MediaHost.Store store = MediaHost.install();
        File photo = MediaHost.writeJpeg(new File(MediaHost.pictureDir(), "VTMG20240101120000.jpg"), 200, 150, 0xFF3050D0);
        store.file(photo.getPath(), "image/jpeg");
        // The second row's file is never written, and setting its _data to null afterwards leaves
        // a store row with no path.
        Uri row = store.file(new File(MediaHost.pictureDir(), "other.jpg").getPath(), "image/jpeg");
        ContentValues noPath = new ContentValues();
        noPath.putNull(MediaStore.Images.Media.DATA);
        store.update(row, noPath, null, null);

        Map<String, Map<String, List<String>>> albums = MediaGalleryUtils.loadMediaAlbums(app);
        // Only the real photo's folder may come back as an album, and the first list inside that
        // album must hold just that photo.
        assertEquals(1, albums.size());
        Map<String, List<String>> byDate = albums.get(photo.getParent());
        assertEquals(Arrays.asList(photo.getPath()), byDate.values().iterator().next());
    }

    @Test
    public void theTanhFilterModesFollowSigma() {
        for (int mode = 2; mode <= 3; mode++) {
            byte[] narrow = steps();
            // run must change the passed array in place, because only the two arrays are compared
            // afterwards.
            new ImageFilter(narrow, 16, 8, mode, 1, 0.5).run();
            byte[] wide = steps();
            new ImageFilter(wide, 16, 8, mode, 100, 0.5).run();
            assertFalse("mode " + mode, Arrays.equals(narrow, wide));
        }
    }

    /** A 16x8 grey picture: dark on the left, light on the right. */
    private static byte[] steps() {
        byte[] pixels = new byte[16 * 8];
        for (int i = 0; i < pixels.length; i++) {
            // Pixel i lies in column i % 16, so columns 0-7 get 40 and columns 8-15 get 200,
            // giving one sharp edge down the middle; as a signed byte, 200 is stored as -56.
            pixels[i] = (byte) (i % 16 < 8 ? 40 : 200);
        }
        return pixels;
    }
}
