/*
 * Robolectric tests of GalleryActivity run on five 32x24 single-colour JPEGs placed in the
 * MediaHost store, alternately under MediaHost.pictureDir() and DCIM/Camera. Setup clears
 * AppInitializer's static instance by reflection, releases GalleryCache and runs SplashActivity,
 * then waits until the cache holds all five paths across its folders. Every screen a test opens
 * goes through open, which records its controller in opened so close can destroy them last-first.
 * passTime only advances the main looper, while await also sleeps, giving worker threads such as
 * the image loader time to finish. Thumbnails are checked by colour within 24 per channel.
 */
package cn.talnovex.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import cn.talnovex.R;
import cn.talnovex.domain.Gallery;
import cn.talnovex.host.CameraHost;
import cn.talnovex.host.HostCamera;
import cn.talnovex.host.MediaHost;
import cn.talnovex.service.animation.GalleryCache;
import cn.talnovex.ui.controller.AppInitializer;
import cn.talnovex.utils.SettingsStore;

/** The gallery (issue 6), jobs 1-7, on five photos put in the media store: ids 1-5 alternate VTMG/picture and DCIM/Camera. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {HostCamera.class})
public class GalleryTest {
    // COLORS[i] is the colour of IMG(i+1), the photo with store id i + 1; the grid lists higher
    // ids first, so expectations run from COLORS[4] down.
    private static final int[] COLORS = {0xFFD03030, 0xFF30A040, 0xFF3050D0, 0xFFD0C030, 0xFFB040B0};
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<File> photos = new ArrayList<>();
    // Controllers in the order they were opened, so close can unwind them in reverse.
    private final List<ActivityController<?>> opened = new ArrayList<>();
    // Built once by openCamera and then reused, so fromCamera and the shutter tests share the same
    // camera screen.
    private TakePicActivity camera;

    @Before
    public void putPhotosAndStart() throws Exception {
        // The camera features, the host cameras and a mounted external storage state are all in
        // place before the camera screen is started.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FRONT, true);
        CameraHost.addCameras();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MediaHost.Store store = MediaHost.install();
        File dcim = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        for (int i = 0; i < COLORS.length; i++) {
            // Even i (ids 1, 3, 5) go to the picture folder and odd i (ids 2, 4) to DCIM/Camera,
            // which the folder test relies on.
            File photo = new File(i % 2 == 0 ? MediaHost.pictureDir() : dcim, "IMG" + (i + 1) + ".jpg");
            store.file(MediaHost.writeJpeg(photo, 32, 24, COLORS[i]).getPath(), "image/jpeg");
            photos.add(photo);
        }
        // a fresh start of the app: the splash screen's AppInitializer fills the gallery from the media store
        Field instance = AppInitializer.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        GalleryCache.release();
        opened.add(Robolectric.buildActivity(SplashActivity.class).setup());
        // Three seconds of looper time let the splash screen's delayed work run.
        passTime(3000);
        SettingsStore.putBoolean("guide", true);
        // Both counts must reach 5: the flat path list, and the pictures summed over the folders.
        await(() -> GalleryCache.getInstance().getPicturePaths().size() == 5 && folderPictures() == 5);
    }

    @After
    public void close() {
        // Last-opened first, skipping any activity the test already destroyed.
        for (int i = opened.size() - 1; i >= 0; i--) {
            if (!opened.get(i).get().isDestroyed()) {
                opened.get(i).pause().stop().destroy();
            }
        }
        GalleryCache.release();
    }

    @Test
    public void fromTheCameraTheGalleryShowsTheCameraTileThenThePhotosNewestFirst() throws Exception {
        RecyclerView grid = grid(fromCamera());
        // Position 0 is the camera tile, which has no R.id.image child; photo cells start at
        // position 1.
        assertTrue(grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.image) == null);
        assertThumbnails(grid, COLORS[4], COLORS[3], COLORS[2], COLORS[1], COLORS[0]);
    }

    @Test
    public void theCameraTileGoesBackToTheCamera() throws Exception {
        GalleryActivity gallery = fromCamera();
        // Tapping the camera tile finishes the gallery while the camera screen stays open.
        tap(grid(gallery), 0);
        assertTrue(gallery.isFinishing());
        assertFalse(camera.isFinishing());
        // Drains the started-activity queue, so only starts from the second tap can show up below.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // forget the screens started before
        }
        tap(grid(gallery), 0); // a second tap within 3 s does nothing more (no viewer on index -1)
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void theFolderPopupListsTheFoldersAndShowsTheChosenOne() throws Exception {
        GalleryActivity gallery = open(null);
        // The menu key opens the folder popup; its rows follow folder order, picture before
        // Camera.
        gallery.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        assertEquals("picture,Camera", folderNames());
        // Choosing Camera closes the popup, sets the title and leaves ids 4 and 2 in the grid.
        tap(folders(), 1);
        assertFalse(popup().isShowing());
        assertEquals("Camera", ((TextView) gallery.findViewById(R.id.crop_view_title)).getText().toString());
        assertThumbnails(grid(gallery), COLORS[3], COLORS[1]);

        // A click on the title reopens the popup; the picture folder then shows ids 5, 3 and 1.
        gallery.findViewById(R.id.crop_view_title).performClick();
        tap(folders(), 0);
        assertThumbnails(grid(gallery), COLORS[4], COLORS[2], COLORS[0]);
    }

    @Test
    public void selectCountsDeletesFilesAndStoreEntriesAndLeavingClearsTheSelection() throws Exception {
        GalleryActivity gallery = open(null);
        RecyclerView grid = grid(gallery);
        View confirm = gallery.findViewById(R.id.crop_view_confirm);
        // The first confirm click enters selection, and the label shows a count of 0.
        confirm.performClick();
        assertEquals(app.getString(R.string.gallery_delete_count, 0), text(confirm));
        // Positions 1 and 3 hold ids 5 and 3, which are photos.get(4) and photos.get(2).
        tap(grid, 1);
        tap(grid, 3);
        assertEquals(app.getString(R.string.gallery_delete_count, 2), text(confirm));
        assertTrue(framed(grid, 1));

        confirm.performClick();
        // Deleting must remove both files and their store rows, leaving 3 of 5.
        await(() -> !photos.get(4).exists() && !photos.get(2).exists() && storeCount() == 3);
        assertTrue(photos.get(3).exists() && photos.get(1).exists() && photos.get(0).exists());
        assertEquals(app.getString(R.string.crop_view_save), text(confirm));
        assertThumbnails(grid, COLORS[3], COLORS[1], COLORS[0]);

        // Selection is entered again and position 1, now id 4, is picked before the folder is
        // switched.
        confirm.performClick();
        tap(grid, 1);
        gallery.findViewById(R.id.crop_view_title).performClick();
        tap(folders(), 1); // Camera: ids 4 and 2, the selected photo first again
        assertEquals(app.getString(R.string.crop_view_save), text(confirm));
        assertFalse(framed(grid, 1));
        // After the folder switch, confirm shows a count of 0 again; confirming with nothing
        // selected must leave the store at 3 rows.
        confirm.performClick();
        assertEquals(app.getString(R.string.gallery_delete_count, 0), text(confirm));
        confirm.performClick();
        passTime(500);
        assertEquals(3, storeCount());
    }

    @Test
    public void tappingAPhotoOpensTheViewerOnIt() throws Exception {
        GalleryActivity gallery = open(null);
        // Position 2 is the second photo, id 4, so the viewer gets index 1 (position minus the
        // camera tile) and shows the title 2/5.
        tap(grid(gallery), 2);
        Intent intent = shadowOf(gallery).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(-1, intent.getIntExtra("gallery_index", 0));
        assertEquals(1, intent.getIntExtra("index", 0));
        assertEquals("2/5", viewerTitle(open(intent, MainActivity.class)));
    }

    @Test
    public void cellsTappedRightAfterAPhotoLeavesOpenTheirOwnPhotos() throws Exception {
        GalleryActivity gallery = open(null);
        passTime(100);
        View third = grid(gallery).findViewHolderForAdapterPosition(3).itemView;
        View last = grid(gallery).findViewHolderForAdapterPosition(5).itemView;
        // The photo is removed without a layout pass, so the held cell views keep their old
        // positions. The cell that showed id 3 at position 3 must still open id 3, now at index 1,
        // and the last cell (id 1) index 3.
        gallery.galleryAdapter.removePhotoByPath(photos.get(4).getPath()); // the newest photo leaves; no layout pass yet
        third.performClick();
        assertEquals(1, shadowOf(gallery).getNextStartedActivity().getIntExtra("index", -1));
        last.performClick();
        assertEquals(3, shadowOf(gallery).getNextStartedActivity().getIntExtra("index", -1));
    }

    @Test
    public void aPhotoDeletedInTheViewerLeavesAndANewlyScannedOneJoins() throws Exception {
        GalleryActivity gallery = fromCamera();
        tap(grid(gallery), 2);
        MainActivity viewer = open(shadowOf(gallery).getNextStartedActivity(), MainActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // vc_edit_confirm opens a question dialog, and its submit button deletes the shown photo,
        // id 4 (photos.get(3)).
        viewer.findViewById(R.id.vc_edit_confirm).performClick();
        Thread.sleep(900); // the user reads the question (the menu ignores taps 800 ms apart on the wall clock)
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_submit).performClick();
        passTime(100);
        assertFalse(photos.get(3).exists());
        assertThumbnails(grid(gallery), COLORS[4], COLORS[2], COLORS[1], COLORS[0]);

        camera.findViewById(R.id.btn_shutter).performClick();
        // The shutter adds one photo, so the grid counts 6 items: the tile plus four photos plus
        // the new one, which appears first at position 1.
        await(() -> grid(gallery).getAdapter().getItemCount() == 6);
        assertColor(HostCamera.LEFT_COLOR, thumbnail(grid(gallery), 1));
    }

    @Test
    public void aPhotoTakenOnTheCameraIsInTheGalleryAndItsFolder() throws Exception {
        openCamera().findViewById(R.id.btn_shutter).performClick();
        // last_photo_id rises above 5 once the photo taken on the camera is registered.
        await(() -> SettingsStore.getInt("last_photo_id") > 5);
        File[] taken = MediaHost.pictureDir().listFiles((dir, name) -> name.startsWith("VTMG"));
        GalleryActivity gallery = fromCamera();
        // Seven items are the camera tile, the five photos and the new one; the picture folder
        // alone shows five, its three photos plus the new one plus the tile.
        assertEquals(7, grid(gallery).getAdapter().getItemCount());
        assertColor(HostCamera.LEFT_COLOR, thumbnail(grid(gallery), 1));

        gallery.findViewById(R.id.crop_view_title).performClick();
        tap(folders(), 0);
        assertEquals("picture", ((TextView) gallery.findViewById(R.id.crop_view_title)).getText().toString());
        assertEquals(5, grid(gallery).getAdapter().getItemCount());
        assertColor(HostCamera.LEFT_COLOR, thumbnail(grid(gallery), 1));
        Map<Integer, String> folder = GalleryCache.getInstance().getGalleries().get(0).getPictures();
        // The first folder's map, keyed by photo id, must map last_photo_id to the VTMG file the
        // camera wrote.
        assertEquals(taken[0].getPath(), folder.get(SettingsStore.getInt("last_photo_id")));
    }

    private TakePicActivity openCamera() {
        if (camera == null) {
            camera = open(null, TakePicActivity.class);
            // The surface is created and a second of looper time passes before the screen is used,
            // and only the first time, while camera is still null.
            CameraHost.createSurface(camera);
            passTime(1000);
        }
        return camera;
    }

    /** The gallery button of the camera screen. */
    private GalleryActivity fromCamera() {
        // layout_lastpic starts the gallery, and that started intent is what gets built here.
        openCamera().findViewById(R.id.layout_lastpic).performClick();
        return open(shadowOf(camera).getNextStartedActivity());
    }

    private GalleryActivity open(Intent intent) {
        return open(intent, GalleryActivity.class);
    }

    private <T extends Activity> T open(Intent intent, Class<T> type) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        // 100 ms of looper time lets the new screen's posted work run before it is returned.
        passTime(100);
        return controller.get();
    }

    private static RecyclerView grid(GalleryActivity gallery) {
        return (RecyclerView) gallery.findViewById(R.id.photo_gallery);
    }

    private PopupWindow popup() {
        return shadowOf(app).getLatestPopupWindow();
    }

    /** The folder list of the popup, laid out. */
    private RecyclerView folders() {
        passTime(100);
        assertTrue(popup().isShowing());
        RecyclerView list = (RecyclerView) popup().getContentView();
        // The popup's list is measured and laid out at the popup's size, so it binds the holders
        // that findViewHolderForAdapterPosition returns.
        list.measure(View.MeasureSpec.makeMeasureSpec(popup().getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(popup().getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(0, 0, popup().getWidth(), popup().getHeight());
        return list;
    }

    private String folderNames() {
        RecyclerView list = folders();
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            names.append(i > 0 ? "," : "").append(text(row.findViewById(R.id.item_name)));
        }
        return names.toString();
    }

    private static void tap(RecyclerView list, int position) {
        // Looper time before and after the click lets pending layout, and then the click's
        // effects, run.
        passTime(100);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        passTime(100);
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    private static String viewerTitle(MainActivity viewer) {
        return text(viewer.findViewById(R.id.task_titlebar_title));
    }

    /** The thumbnails after the camera tile, once the image loader has shown them, match the photos' colours. */
    private static void assertThumbnails(RecyclerView grid, int... colors) throws Exception {
        passTime(100);
        // The item count includes the camera tile, hence one more than the colours given.
        assertEquals(colors.length + 1, grid.getAdapter().getItemCount());
        for (int i = 0; i < colors.length; i++) {
            assertColor("cell " + (i + 1), colors[i], thumbnail(grid, i + 1));
        }
    }

    /** Centre-left pixel of the picture a grid cell shows. */
    private static int thumbnail(RecyclerView grid, int position) throws Exception {
        Bitmap[] shown = new Bitmap[1];
        await(() -> {
            RecyclerView.ViewHolder cell = grid.findViewHolderForAdapterPosition(position);
            Drawable d = cell == null ? null : ((ImageView) cell.itemView.findViewById(R.id.image)).getDrawable();
            shown[0] = d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap() : null;
            return shown[0] != null;
        });
        // Reads the pixel a quarter across and half way down; for a 32x24 bitmap that is (8, 12).
        return shown[0].getPixel(shown[0].getWidth() / 4, shown[0].getHeight() / 2);
    }

    /** Whether a cell is drawn with the selection frame (its edge in the frame colour). */
    private boolean framed(RecyclerView grid, int position) {
        passTime(100);
        View image = grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.image);
        Bitmap drawn = Bitmap.createBitmap(image.getWidth(), image.getHeight(), Bitmap.Config.ARGB_8888);
        image.draw(new Canvas(drawn));
        // Draws the image view into a bitmap and compares the pixel at x 1, mid-height, with
        // R.color.bleu exactly.
        return drawn.getPixel(1, image.getHeight() / 2) == app.getResources().getColor(R.color.bleu);
    }

    private static void assertColor(int expected, int actual) {
        assertColor("", expected, actual);
    }

    private static void assertColor(String what, int expected, int actual) {
        int tolerance = 24;
        boolean near = Math.abs(Color.red(expected) - Color.red(actual)) <= tolerance
                && Math.abs(Color.green(expected) - Color.green(actual)) <= tolerance
                && Math.abs(Color.blue(expected) - Color.blue(actual)) <= tolerance;
        assertTrue(what + ": " + Integer.toHexString(expected) + " vs " + Integer.toHexString(actual), near);
    }

    private int storeCount() {
        // Counts every row of the images content URI, whatever folder the image lies in.
        try (Cursor c = app.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, null)) {
            return c.getCount();
        }
    }

    private static int folderPictures() {
        int count = 0;
        // Iterates a copy of the folder list, so a change to the cache's list during the loop does
        // not break the iteration.
        for (Gallery folder : new ArrayList<>(GalleryCache.getInstance().getGalleries())) {
            count += folder.getPictures().size();
        }
        return count;
    }

    private static void passTime(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Lets the main looper and the app's worker threads run until done holds. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // Up to 200 rounds of 50 ms looper time and 20 ms of real sleep, about four seconds; the
        // final assertTrue fails the test if done still does not hold.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            passTime(50);
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }
}
