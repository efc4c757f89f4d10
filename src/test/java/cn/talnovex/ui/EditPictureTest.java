/*
 * Robolectric tests drive the viewer's edit mode by sending finger events to MainActivity. They
 * then read back the bitmap in the edit view, the saved JPEG and the gallery tile to check each
 * tool and saving. Each test writes a synthetic picture to DCIM/Camera/IMG_1.jpg and registers it
 * through put, then enters editing through openAndEdit. Edits and saves finish asynchronously, so
 * the helpers poll: waitFor idles the main looper and sleeps, and waitForChange waits for the
 * loading spinner to hide and the shown picture to differ from a snapshot. close destroys whatever
 * activities a test built and releases GalleryCache, so no test sees another's photo.
 */
package cn.talnovex.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaScannerConnection;

import cn.talnovex.R;
import cn.talnovex.host.MediaHost;
import cn.talnovex.service.animation.GalleryCache;
import cn.talnovex.ui.controller.AppInitializer;
import cn.talnovex.ui.controller.PictureEditor;
import cn.talnovex.ui.view.VerticalSeekBar;
import cn.talnovex.ui.view.crop.CropImageView;
import cn.talnovex.utils.SettingsStore;

/** Editing a photo in the viewer (issue 8): the edit bar's five tools and saving. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditPictureTest {
    /**
     * ORANGE fills the left half and SKY the right half of the halves picture; the rotation,
     * adjust and save checks compare pixels against these two colours.
     */
    private static final int ORANGE = Color.rgb(200, 80, 40), SKY = Color.rgb(60, 120, 200);
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Kept in fields so close can destroy them after the test, whichever test built them.
     */
    private ActivityController<MainActivity> viewer;
    private ActivityController<GalleryActivity> gallery;
    /**
     * The JPEG that put writes; tests decode it again after saving to see what was written.
     */
    private File photo;

    @After
    public void close() {
        // Only controllers that were built and are still alive are driven through pause, stop and
        // destroy.
        if (viewer != null && !viewer.get().isDestroyed()) {
            viewer.pause().stop().destroy();
        }
        if (gallery != null && !gallery.get().isDestroyed()) {
            gallery.pause().stop().destroy();
        }
        // put adds the photo's path to GalleryCache, so releasing it here keeps that entry out of
        // the next test.
        GalleryCache.release();
    }

    @Test
    public void effectShowsThePhotoWithIt() throws Exception {
        // A grey 120x80 picture has 128 in every channel, so the Warm effect must show as red
        // above 138 and blue below 118 at the centre pixel (60, 40).
        MainActivity activity = edit(grey(120, 80));
        tap(activity, R.id.vc_rotation);
        tap(activity, R.id.second_item_layout); // the Warm category
        Bitmap grey = snapshot(activity);
        // Position 0 of the effect strip is tapped through the screen at its middle, so whatever
        // lies on top there receives it.
        touch(activity, item(activity, 0), 0.5f);
        int p = waitForChange(activity, grey).getPixel(60, 40);
        assertTrue("warm: more red, less blue", Color.red(p) > 128 + 10 && Color.blue(p) < 128 - 10);
        save(activity);
        // The file is polled until its red is within 8 of the shown red, which leaves room for
        // JPEG re-encoding drift.
        waitFor(() -> Math.abs(Color.red(decode(photo).getPixel(60, 40)) - Color.red(p)) < 8);
        // The whole screen is drawn once after the save, so the check below reads the view as it
        // stands after that frame.
        redraw(activity);
        assertEquals("the saved picture stays on screen", Color.red(p), Color.red(shown(activity).getPixel(60, 40)), 8);
    }

    @Test
    public void smoothLevelSmoothsThePhoto() throws Exception {
        // The checker picture starts with a roughness of about 5.85: each of the 80 rows has 119
        // neighbour pairs, 29 of them crossing a square edge with a jump of 24, and 29 × 24 / 119
        // ≈ 5.85.
        MainActivity activity = edit(checker(120, 80));
        tap(activity, R.id.vc_pickfilter);
        Bitmap original = snapshot(activity);
        // performClick goes straight to the first smoothing item, which sets the bar to 40 of 200
        // as the next test asserts.
        item(activity, 0).performClick();
        Bitmap light = waitForChange(activity, original);
        VerticalSeekBar bar = (VerticalSeekBar) activity.findViewById(R.id.seekBar1);
        touchUp(bar, bar.getWidth() / 2f, 1); // the top: level 10
        Bitmap strong = waitForChange(activity, light);
        // The first level must cut roughness by at least 10 percent from the original, and level
        // 10 by a further 20 percent below the first level.
        assertTrue(roughness(light) < roughness(original) * 0.9);
        assertTrue(roughness(strong) < roughness(light) * 0.8);

        // This reference is kept so assertSame can prove later that the edit view still holds the
        // very same bitmap object.
        Bitmap shownStrong = shown(activity);
        touchUp(bar, bar.getWidth() / 2f, -bar.getHeight() / 2f); // the finger lifts above the bar
        // Twenty rounds of idling plus 50 ms sleeps give any smoothing a worker thread might start
        // about a second to show before the checks.
        for (int i = 0; i < 20; i++) {
            idle();
            Thread.sleep(50);
        }
        // A release above the top of the bar clamps to the maximum, so progress stays at 200, the
        // value the previous touch already set.
        assertEquals(200, bar.getProgress());
        assertTrue(activity.findViewById(R.id.pb_loading).getVisibility() != View.VISIBLE);
        assertSame("still level 10: no new smoothing", shownStrong, shown(activity));
    }

    @Test
    public void smoothBarReleasedWhereItStartsKeepsTheLevel() throws Exception {
        MainActivity activity = edit(checker(120, 80));
        tap(activity, R.id.vc_pickfilter);
        Bitmap original = snapshot(activity);
        item(activity, 0).performClick();
        Bitmap level2 = waitForChange(activity, original);
        VerticalSeekBar bar = (VerticalSeekBar) activity.findViewById(R.id.seekBar1);
        // On this vertical bar, 40 of 200 is 0.2 of the range counted up from the bottom, which is
        // 0.8 of the height down from the top, where the touch below lands.
        assertEquals(40, bar.getProgress());
        touchUp(bar, bar.getWidth() / 2f, bar.getHeight() * 0.8f); // where the bar rests: 40 of 200
        for (int i = 0; i < 20; i++) {
            idle();
            Thread.sleep(50);
        }
        assertTrue(activity.findViewById(R.id.pb_loading).getVisibility() != View.VISIBLE);
        // The two pictures are compared by roughness within 0.01, not by identity, so only a
        // different smoothing level fails the check.
        assertEquals("no new level, no new smoothing", roughness(level2), roughness(shown(activity)), 0.01);
    }

    @Test
    public void cropCutsThePhotoToTheLockedFrame() throws Exception {
        // The bands picture is red for x below 20, blue from x 100 up, and green in the 80 pixels
        // between.
        MainActivity activity = edit(bands(120, 80));
        tap(activity, R.id.vc_compare);
        assertTrue(find(activity.getWindow().getDecorView(), CropImageView.class).isShown());
        // The x and y bars start disabled; tapping crop_lock_button is what enables them.
        assertTrue("the bars wait for the lock", !activity.findViewById(R.id.bar_x).isEnabled());
        tap(activity, R.id.crop_lock_button);
        assertTrue(activity.findViewById(R.id.bar_x).isEnabled() && activity.findViewById(R.id.bar_y).isEnabled());
        ((SeekBar) activity.findViewById(R.id.bar_x)).setProgress(2);
        ((SeekBar) activity.findViewById(R.id.bar_y)).setProgress(2); // 2:2, a square frame
        // With both bars at 2 the frame is square, and the largest square on a 120x80 picture is
        // 80x80. The checks expect it centred over x 20 to 99, which is exactly the green band.
        save(activity);
        Bitmap cut = decode(photo);
        // A tolerance of one pixel on each side allows for rounding when the frame is mapped to
        // picture pixels.
        assertEquals(80, cut.getWidth(), 1);
        assertEquals(80, cut.getHeight(), 1);
        assertClose(Color.GREEN, cut.getPixel(3, 40)); // the red and blue side bands are cut away
        assertClose(Color.GREEN, cut.getPixel(cut.getWidth() - 4, 40));
    }

    @Test
    public void eachRotateTapTurnsThePhoto90Degrees() throws Exception {
        MainActivity activity = edit(halves(120, 80));
        // Each tap on vc_beautify turns the picture 90 degrees, so three taps make 270 degrees
        // clockwise. tap waits 850 ms before each one, so no tap falls inside the bar's 800 ms
        // ignore window.
        for (int i = 0; i < 3; i++) {
            tap(activity, R.id.vc_beautify);
        }
        save(activity);
        // The wait ends once the saved file is 120 pixels tall, which shows that the turned
        // picture, now 80 wide by 120 tall, has been written.
        waitFor(() -> decode(photo).getHeight() == 120);
        Bitmap turned = decode(photo); // 270 degrees clockwise: the left side is at the bottom
        assertEquals(80, turned.getWidth());
        // After 270 degrees clockwise, the right-hand SKY half lies at the top and the left-hand
        // ORANGE half at the bottom.
        assertClose(SKY, turned.getPixel(40, 10));
        assertClose(ORANGE, turned.getPixel(40, 110));
    }

    @Test
    public void adjustToolsChangeThePhotoByTheBar() throws Exception {
        MainActivity activity = edit(halves(120, 80));
        tap(activity, R.id.vc_crop);
        // The five adjust tabs are each tapped in turn, and each one's bar is pushed to 90
        // percent.
        int[] tabs = {R.id.row_1_tab_1, R.id.row_1_tab_2, R.id.row_1_tab_3, R.id.row_1_tab_4, R.id.row_1_tab_5};
        Bitmap before = snapshot(activity);
        for (int tab : tabs) {
            tap(activity, tab);
            SeekBar bar = (SeekBar) activity.findViewById(R.id.adjust_seek_bar);
            // The bar's bottom edge must sit at or above the top of the tab, so no tool covers
            // part of the bar.
            assertTrue("the bar shows whole above the tools", top(bar) + bar.getHeight() <= top(activity.findViewById(tab)));
            touch(activity, bar, 0.9f);
            // Chaining before means each tab must change the picture left by the previous tab, not
            // just the original.
            before = waitForChange(activity, before);
        }
        assertEquals("the fourth tab shows the saturation icon", R.drawable.adjust_saturation,
                shadowOf(((ImageView) activity.findViewById(R.id.row_1_img_4)).getDrawable()).getCreatedFromResId());
        int p = before.getPixel(30, 40); // brightness last: brighter than the orange it was
        // The orange it started as sums to 200 + 80 + 40 = 320, so the brightened pixel must
        // exceed 380, a margin of 60.
        assertTrue(Color.red(p) + Color.green(p) + Color.blue(p) > 200 + 80 + 40 + 60);
    }

    @Test
    public void saveWritesScansAndShowsTheEditAndLeavingKeepsTheFile() throws Exception {
        // The media store is installed before put, so the scanFile call in put reaches it.
        MediaHost.install();
        put(halves(120, 80));
        gallery = Robolectric.buildActivity(GalleryActivity.class).setup();
        // galleryRed returns -1 until the 3:2 tile appears, so this waits for the gallery to show
        // the photo.
        waitFor(() -> galleryRed(30) > 0);
        // Before any edit, the left half of the tile shows ORANGE's red of 200, within 12 for JPEG
        // loss and scaling.
        assertEquals(200, galleryRed(30), 12);
        MainActivity activity = openAndEdit();
        tap(activity, R.id.vc_crop);
        Bitmap original = snapshot(activity);
        tap(activity, R.id.row_1_tab_5);
        // Row tab 5, the tool applied last in the adjust test, is set to the far right of its bar.
        touch(activity, activity.findViewById(R.id.adjust_seek_bar), 1f);
        waitForChange(activity, original);
        save(activity);
        // The saved file's left half must reach a red above 240, up from 200.
        waitFor(() -> Color.red(decode(photo).getPixel(30, 40)) > 240);
        redraw(activity);
        // The saved path must be handed to the media scanner, which lets the gallery's tile pick
        // up the edit on the next check.
        waitFor(() -> ShadowMediaScannerConnection.getSavedPaths().contains(photo.getPath()));
        waitFor(() -> galleryRed(30) > 240);

        leave(activity);
        // After leaving editing, the viewer's page picture matches the saved file within 8.
        assertEquals(Color.red(decode(photo).getPixel(30, 40)), Color.red(pagePhoto(activity).getPixel(30, 40)), 8);

        // The saved bytes are kept, then editing is entered again, one turn is made, and the
        // viewer is left without saving; the file must be byte for byte the same.
        byte[] saved = Files.readAllBytes(photo.toPath());
        tap(activity, R.id.vc_edit_cancel);
        tap(activity, R.id.vc_beautify);
        leave(activity);
        assertArrayEquals("leaving without saving keeps the file", saved, Files.readAllBytes(photo.toPath()));
    }

    // ---------------------------------------------------------------------------------------------

    private MainActivity edit(Bitmap picture) throws Exception {
        put(picture);
        return openAndEdit();
    }

    /** Puts the photo in place: its file, the media store (once installed) and the gallery's list. */
    private void put(Bitmap picture) throws Exception {
        // put initialises AppInitializer and stores fixed scrwidth and scrheight values of 800 and
        // 480 before writing the photo.
        AppInitializer.getInstance().init();
        SettingsStore.putInt("scrwidth", 800);
        SettingsStore.putInt("scrheight", 480);
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        dir.mkdirs();
        photo = new File(dir, "IMG_1.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // Quality 100 keeps JPEG loss small, so the colour tolerances in the checks hold.
            picture.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        MediaScannerConnection.scanFile(app, new String[] {photo.getPath()}, null, null);
        // The photo's path is registered in GalleryCache under key 1.
        GalleryCache.getInstance().addPicturePath(1, photo.getPath());
    }

    /** Opens the photo in the viewer, as the gallery does, and taps the edit button. */
    private MainActivity openAndEdit() throws Exception {
        // gallery_index -1 and index 0 are the extras the gallery sends when it opens a photo.
        Intent intent = new Intent(app, MainActivity.class).putExtra("gallery_index", -1).putExtra("index", 0);
        viewer = Robolectric.buildActivity(MainActivity.class, intent).setup();
        idle();
        MainActivity activity = viewer.get();
        // The tap on vc_edit_cancel is the one that enters editing here; then the helper waits
        // until the edit view holds a bitmap.
        tap(activity, R.id.vc_edit_cancel);
        waitFor(() -> shown(activity) != null);
        return activity;
    }

    /** A moment later (the edit bar ignores taps within 800 ms of the last), a finger's tap on the view with this id. */
    private static void tap(MainActivity activity, int id) throws InterruptedException {
        Thread.sleep(850);
        // Two seconds of looper time let delayed work posted by the previous step run before the
        // next tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        View v = activity.findViewById(id);
        // Asserting that the target is shown makes a missing or hidden view fail with its resource
        // name, instead of the tap landing on whatever is beneath.
        assertTrue("on screen: " + activity.getResources().getResourceEntryName(id), v != null && v.isShown());
        touch(activity, v, 0.5f);
    }

    /** A finger's tap on the screen, mid-height and this far across the view: it goes to whatever lies on top there. */
    private static void touch(MainActivity activity, View v, float across) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        // x is clamped to width minus 1, so across = 1 still lands inside; for a width of 200 that
        // is an offset of 199, not 200.
        float x = at[0] + Math.min(v.getWidth() * across, v.getWidth() - 1), y = at[1] + v.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // Dispatching through the activity lets hit-testing decide which view receives the touch,
        // as a real finger would.
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up event follows 50 ms after the down, well inside the long-press timeout, so the
        // pair counts as a tap.
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    private static int top(View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        return at[1];
    }

    /** Draws the whole screen, as the next frame does. */
    private static void redraw(MainActivity activity) {
        View screen = activity.getWindow().getDecorView();
        screen.draw(new android.graphics.Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    private static void save(MainActivity activity) throws InterruptedException {
        // A tap on right_text saves, and its label then reads the global_delete string, which the
        // test takes as the sign the save was taken.
        tap(activity, R.id.right_text);
        assertEquals(activity.getString(R.string.global_delete),
                ((android.widget.TextView) activity.findViewById(R.id.right_text)).getText().toString());
    }

    /** Back until the viewer is out of editing. */
    private static void leave(MainActivity activity) {
        // Up to five back presses are sent, each after two seconds of looper time, stopping as
        // soon as PictureEditor reports that editing is over.
        for (int i = 0; i < 5 && PictureEditor.getInstance().isEditing(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            idle();
        }
        assertTrue(!PictureEditor.getInstance().isEditing());
    }

    private static void touchUp(View v, float x, float y) {
        long t = SystemClock.uptimeMillis();
        // Events go straight to the view, not through the activity, so a y outside the view, such
        // as above the bar, still reaches it.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** The picture in the edit view. */
    private static Bitmap shown(MainActivity activity) {
        View v = activity.findViewById(R.id.iv_photo);
        // Returns null while the view is missing or its drawable is not a BitmapDrawable; waitFor
        // and the callers treat null as not ready yet.
        if (v == null || !(((ImageView) v).getDrawable() instanceof BitmapDrawable)) {
            return null;
        }
        return ((BitmapDrawable) ((ImageView) v).getDrawable()).getBitmap();
    }

    /** The red at x (of 120), mid-height, of the photo's tile in the gallery; -1 until it shows. */
    private int galleryRed(int x) {
        // The tile is found by its 3:2 shape (width × 2 == height × 3), the shape of the 120x80
        // photo.
        ImageView tile = find(gallery.get().getWindow().getDecorView(), ImageView.class, v -> v.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) v.getDrawable()).getBitmap().getWidth() * 2 == ((BitmapDrawable) v.getDrawable()).getBitmap().getHeight() * 3);
        if (tile == null) {
            return -1;
        }
        Bitmap b = ((BitmapDrawable) tile.getDrawable()).getBitmap();
        // x is scaled from the photo's 120 pixels to the tile's width; on a 60-wide tile, x 30
        // reads pixel 15.
        return Color.red(b.getPixel(x * b.getWidth() / 120, b.getHeight() / 2));
    }

    /** The picture on the viewer's page. */
    private static Bitmap pagePhoto(MainActivity activity) throws Exception {
        ImageView[] page = new ImageView[1];
        waitFor(() -> {
            // A one-element array carries the result out of the lambda. The page picture is a
            // 120-wide bitmap that is not iv_photo.
            page[0] = find(activity.getWindow().getDecorView(), ImageView.class, v -> v.getDrawable() instanceof BitmapDrawable
                    && v.getId() != R.id.iv_photo && ((BitmapDrawable) v.getDrawable()).getBitmap().getWidth() == 120);
            return page[0] != null;
        });
        return ((BitmapDrawable) page[0].getDrawable()).getBitmap();
    }

    private static Bitmap snapshot(MainActivity activity) {
        // An immutable copy, so later changes to the shown bitmap do not alter the reference a
        // test compares against.
        return shown(activity).copy(Bitmap.Config.ARGB_8888, false);
    }

    /** Once loading is over, a copy of the picture in the edit view when it differs from the given one. */
    private static Bitmap waitForChange(MainActivity activity, Bitmap old) throws Exception {
        waitFor(() -> activity.findViewById(R.id.pb_loading).getVisibility() != View.VISIBLE
                && shown(activity) != null && differs(old, shown(activity)));
        return snapshot(activity);
    }

    /** The effect strip's item at this position. */
    private static View item(MainActivity activity, int position) throws Exception {
        RecyclerView strip = (RecyclerView) activity.findViewById(R.id.rcv_container);
        // Waits until the RecyclerView has bound a holder at this position, which happens only
        // after its adapter and layout have run.
        waitFor(() -> strip.findViewHolderForAdapterPosition(position) != null);
        return strip.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void waitFor(BooleanSupplier done) throws Exception {
        // 200 rounds of idling and 50 ms sleeps give up after about ten seconds with an
        // AssertionError.
        for (int i = 0; i < 200; i++) {
            idle();
            try {
                if (done.getAsBoolean()) {
                    return;
                }
            } catch (NullPointerException stillWriting) { // a photo being written decodes to null
            }
            Thread.sleep(50);
        }
        throw new AssertionError("timed out");
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Bitmap decode(File f) {
        try (java.io.FileInputStream in = new java.io.FileInputStream(f)) {
            return BitmapFactory.decodeStream(in);
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    private static <T extends View> T find(View view, Class<T> type) {
        return find(view, type, v -> true);
    }

    private static <T extends View> T find(View view, Class<T> type, java.util.function.Predicate<T> test) {
        // Depth-first search returning the first shown view of the type that passes the test;
        // children are searched in index order.
        if (type.isInstance(view) && view.isShown() && test.test(type.cast(view))) {
            return type.cast(view);
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) view;
            for (int i = 0; i < g.getChildCount(); i++) {
                T found = find(g.getChildAt(i), type, test);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    // ---- the test's photos

    private static Bitmap grey(int w, int h) {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.rgb(128, 128, 128));
        return b;
    }

    private static Bitmap halves(int w, int h) {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < w; x++) {
            for (int y = 0; y < h; y++) {
                // Columns 0 to 59 get ORANGE and columns 60 to 119 get SKY when w is 120.
                b.setPixel(x, y, x < w / 2 ? ORANGE : SKY);
            }
        }
        return b;
    }

    private static Bitmap bands(int w, int h) {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < w; x++) {
            for (int y = 0; y < h; y++) {
                b.setPixel(x, y, x < 20 ? Color.RED : x >= w - 20 ? Color.BLUE : Color.GREEN);
            }
        }
        return b;
    }

    /** Grey with fine noise: 4-pixel squares a little lighter and darker. */
    private static Bitmap checker(int w, int h) {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < w; x++) {
            for (int y = 0; y < h; y++) {
                // Squares 4 pixels wide alternate between 140 and 116, about 12 above and below
                // mid grey.
                int v = ((x / 4 + y / 4) % 2 == 0) ? 140 : 116;
                b.setPixel(x, y, Color.rgb(v, v, v));
            }
        }
        return b;
    }

    /** Mean difference between horizontal neighbours (green channel). */
    private static double roughness(Bitmap b) {
        long sum = 0;
        for (int y = 0; y < b.getHeight(); y++) {
            for (int x = 1; x < b.getWidth(); x++) {
                // Only the green channel is read, which is enough for grey test pictures; a flat
                // picture scores 0.
                sum += Math.abs(Color.green(b.getPixel(x, y)) - Color.green(b.getPixel(x - 1, y)));
            }
        }
        // Divides by the number of neighbour pairs: height × (width − 1), which is 80 × 119 for
        // these pictures.
        return sum / (double) (b.getHeight() * (b.getWidth() - 1));
    }

    private static boolean differs(Bitmap a, Bitmap b) {
        // A change in size, as after rotation or crop, counts as different without reading any
        // pixels.
        if (a.getWidth() != b.getWidth() || a.getHeight() != b.getHeight()) {
            return true;
        }
        // Every fourth pixel in each direction is sampled on red and blue only, and a change of
        // more than 4 counts, which ignores small JPEG noise.
        for (int y = 0; y < a.getHeight(); y += 4) {
            for (int x = 0; x < a.getWidth(); x += 4) {
                if (Math.abs(Color.red(a.getPixel(x, y)) - Color.red(b.getPixel(x, y))) > 4
                        || Math.abs(Color.blue(a.getPixel(x, y)) - Color.blue(b.getPixel(x, y))) > 4) {
                    return true;
                }
            }
        }
        return false;
    }

    private static void assertClose(int expected, int actual) {
        // Each channel may be off by up to 39, which is enough to absorb JPEG and scaling drift
        // while still telling the test colours apart.
        assertTrue(String.format("%08x ~ %08x", expected, actual),
                Math.abs(Color.red(expected) - Color.red(actual)) < 40 && Math.abs(Color.green(expected) - Color.green(actual)) < 40
                        && Math.abs(Color.blue(expected) - Color.blue(actual)) < 40);
    }
}
