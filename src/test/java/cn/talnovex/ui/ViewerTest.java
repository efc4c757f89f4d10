/*
 * Robolectric tests of the photo viewer, MainActivity, reached the way a user reaches it: by
 * tapping a photo in GalleryActivity's grid. open puts count JPEGs into the media host, stores the
 * screen size, initializes the app, waits until GalleryCache lists them all, builds the gallery,
 * taps the grid item and launches the viewer with the intent the gallery started. photos keeps the
 * files newest first, the viewer's order, so photos.get(i) is the photo on page i. The app
 * debounces taps by the wall clock, so later sleeps real time between steps. close destroys both
 * screens and releases GalleryCache after each test.
 */
package cn.talnovex.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;


import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import cn.talnovex.R;
import cn.talnovex.host.MediaHost;
import cn.talnovex.service.animation.GalleryCache;
import cn.talnovex.ui.controller.AppInitializer;
import cn.talnovex.ui.view.PictureViewPager;
import cn.talnovex.utils.SettingsStore;

/** The photo viewer (issue 7), opened from the gallery's photo grid: all photos, newest first. */
@RunWith(RobolectricTestRunner.class)
public class ViewerTest {
    /**
     * The application that Robolectric runs for this test; its shadow records popups and
     * broadcasts.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /** The photos in the viewer's order: the newest (highest id) first. */
    private final List<File> photos = new ArrayList<>();
    /**
     * The gallery is kept and reused while alive; the viewer is replaced on every open.
     */
    private ActivityController<GalleryActivity> gallery;
    private ActivityController<MainActivity> viewer;

    @After
    public void close() {
        // The viewer goes first, then the gallery; screens a test has already destroyed are
        // skipped.
        for (ActivityController<?> screen : new ActivityController<?>[] {viewer, gallery}) {
            if (screen != null && !screen.get().isDestroyed()) {
                screen.pause().stop().destroy();
            }
        }
        // Releases the cache singleton so the next test fills it from its own media store.
        GalleryCache.release();
    }

    @Test
    public void opensThePhotoAndTheTitleFollowsTheSwipe() throws Exception {
        MainActivity activity = open(12, 2);
        ViewPager pager = pager(activity);

        // Tapping index 2 of 12 shows the third photo; the title is the 1-based position over the
        // total.
        assertEquals("3/12", title(activity));
        assertEquals(2, pager.getCurrentItem());
        Drawable shown = waitForPhoto(pager);
        // photos.get(2) is IMG_10, so the shown drawable must be 50 pixels wide.
        assertEquals(width(photos.get(2)), shown.getIntrinsicWidth());

        swipeToNext(pager);
        assertEquals(3, pager.getCurrentItem());
        // One swipe moves to page 3 and the title to "4/12".
        assertEquals("4/12", title(activity));
    }

    @Test
    public void theChosenTransitionAnimatesTheNextSwipe() throws Exception {
        MainActivity activity = open(5, 0);
        ViewPager pager = pager(activity);
        // swipeToNext returns false: no page got a Y rotation under the default transition.
        assertFalse("the default transition slides flat", swipeToNext(pager));

        activity.findViewById(R.id.right_text).performClick();
        ListView list = (ListView) shadowOf(app).getLatestPopupWindow().getContentView()
                .findViewById(R.id.filter_list_view);
        int cubeOut = indexOf(list, app.getString(R.string.transform_old));
        // The popup's list is searched by label so the test does not depend on the row order.
        list.performItemClick(list.getAdapter().getView(cubeOut, null, list), cubeOut, cubeOut);
        idle();
        // Choosing a transition closes the popup.
        assertFalse(shadowOf(app).getLatestPopupWindow().isShowing());

        assertTrue("the pages turn like a cube", swipeToNext(pager));
        // Two swipes from the first page leave the third of five in view.
        assertEquals("3/5", title(activity));

        viewer.pause().stop().destroy();
        // The reopened viewer reuses the seeded photos and the live gallery, and still turns like
        // a cube, so the choice was stored.
        assertTrue("the choice is kept for the next visit", swipeToNext(pager(open(5, 0))));
    }

    @Test
    public void deleteAsksThenDeletesAndShowsTheNext() throws Exception {
        MainActivity activity = open(12, 2);
        File doomed = photos.get(2);

        activity.findViewById(R.id.vc_edit_confirm).performClick();
        // later lets the debounce pass and the dialog show; the file must still exist until
        // confirmed.
        later();
        assertTrue("deleting asks first", doomed.exists());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_submit).performClick();
        idle();

        assertFalse(doomed.exists());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // One photo is gone and the position stays third, so the next photo moves in. photos is
        // not updated, so photos.get(3), IMG_9 at 49 pixels, is the one now in view.
        assertEquals("3/11", title(activity));
        assertEquals(width(photos.get(3)), waitForPhoto(pager(activity)).getIntrinsicWidth());
        Intent told = lastBroadcast("cn.talnovex.delete");
        // The app broadcasts the delete action with the deleted file's path in the "path" extra.
        assertEquals(doomed.getPath(), told.getStringExtra("path"));
        // The cache no longer lists the path among its values.
        assertFalse(GalleryCache.getInstance().getPicturePaths().containsValue(doomed.getPath()));
        try (Cursor row = app.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null,
                MediaStore.Images.Media.DATA + "=?", new String[] {doomed.getPath()}, null)) {
            // The query matches the DATA column against the deleted path.
            assertEquals("its media-store row goes too", 0, row.getCount());
        }
    }

    @Test
    public void backAndTheLeftTitleIconLeaveTheViewer() throws Exception {
        MainActivity activity = open(3, 1);
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // A back key down alone finishes the viewer while the gallery stays.
        assertTrue(activity.isFinishing());
        assertFalse(gallery.get().isFinishing());
        // Destroyed here so the next open builds a fresh viewer.
        viewer.pause().stop().destroy();

        activity = open(3, 1);
        activity.findViewById(R.id.left_icon).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void deletingTheLastPhotoStepsBackOrLeaves() throws Exception {
        MainActivity activity = open(2, 1);
        delete(activity);
        // Deleting the last of two photos steps back to the one before it, now "1/1".
        assertEquals("the photo before it shows", "1/1", title(activity));
        assertFalse(activity.isFinishing());

        delete(activity);
        assertTrue("no photo left: back to the gallery", activity.isFinishing());
        assertFalse(gallery.get().isFinishing());
        // Both seeded files are gone from disk.
        assertTrue(photos.stream().noneMatch(File::exists));
    }

    @Test
    public void cancellingTheDeleteKeepsThePhoto() throws Exception {
        MainActivity activity = open(3, 0);
        activity.findViewById(R.id.vc_edit_confirm).performClick();
        later();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_cancel).performClick();
        idle();
        assertTrue(photos.get(0).exists());
        // Cancel leaves the file and the title unchanged.
        assertEquals("1/3", title(activity));
    }

    /** Puts count photos in the media store (widths tell them apart), starts the app, and taps the one at index in the gallery. */
    private MainActivity open(int count, int index) throws Exception {
        // Seeding happens once per test; later opens in the same test reuse the same files.
        if (photos.isEmpty()) {
            MediaHost.Store store = MediaHost.install();
            for (int id = 1; id <= count; id++) {
                File photo = new File(MediaHost.pictureDir(), "IMG_" + id + ".jpg");
                store.file(MediaHost.writeJpeg(photo, 40 + id, 30, 0x3050D0).getPath(), "image/jpeg");
                // Adding at index 0 puts each newer id first: for count 3 the list is IMG_3,
                // IMG_2, IMG_1, the viewer's order.
                photos.add(0, photo);
            }
            // what the app's start does: the screen's sides stored (SplashActivity), the gallery filled from the media store
            SettingsStore.putInt("scrwidth", 800);
            SettingsStore.putInt("scrheight", 480);
            AppInitializer.getInstance().init();
            GalleryCache.getInstance().clear();
            // Up to 200 rounds of 20 ms sleep and a looper idle, until the cache lists all count
            // paths.
            for (int i = 0; i < 200 && GalleryCache.getInstance().getPicturePaths().size() < count; i++) {
                Thread.sleep(20);
                idle();
            }
        }
        // A gallery is built only when there is none or the last one was destroyed.
        if (gallery == null || gallery.get().isDestroyed()) {
            gallery = Robolectric.buildActivity(GalleryActivity.class).setup();
            idle();
        }
        RecyclerView grid = (RecyclerView) gallery.get().findViewById(R.id.photo_gallery);
        // Grid positions are one more than photo indexes, so position index + 1 holds the photo at
        // index.
        grid.findViewHolderForAdapterPosition(index + 1).itemView.performClick();
        Intent intent = shadowOf(gallery.get()).getNextStartedActivity();
        // The viewer starts with the intent the gallery sent, as the system would launch it.
        viewer = Robolectric.buildActivity(MainActivity.class, intent).setup();
        idle();
        return viewer.get();
    }

    private void delete(MainActivity activity) throws InterruptedException {
        // The wait before the first click also keeps consecutive deletes apart past the debounce.
        later();
        activity.findViewById(R.id.vc_edit_confirm).performClick();
        later();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_submit).performClick();
        idle();
    }

    private static int width(File photo) {
        // Keeps only the digits of the name: "IMG_10.jpg" gives 10, so the width is 50, matching
        // what open wrote.
        return 40 + Integer.parseInt(photo.getName().replaceAll("\\D", ""));
    }

    private static String title(MainActivity activity) {
        return ((TextView) activity.findViewById(R.id.task_titlebar_title)).getText().toString();
    }

    static ViewPager pager(MainActivity activity) {
        // The first PictureViewPager found in the window's view tree.
        return find(activity.getWindow().getDecorView(), PictureViewPager.class);
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Depth-first search; the first match down any child wins, and null means none in
                // this branch.
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The picture on the page in view, once the image loader has shown it. */
    private static Drawable waitForPhoto(ViewPager pager) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            idle();
            for (int c = 0; c < pager.getChildCount(); c++) {
                View page = pager.getChildAt(c);
                // The page whose left edge equals the pager's scroll offset is the one in view;
                // pages are taken to be ImageViews.
                if (page.getLeft() == pager.getScrollX() && ((ImageView) page).getDrawable() != null) {
                    return ((ImageView) page).getDrawable();
                }
            }
            // Up to 100 rounds of idle and 50 ms sleep give the image loader about five seconds.
            Thread.sleep(50);
        }
        throw new AssertionError("the photo never showed");
    }

    /** A finger drags the page to the left and lifts; tells whether a page turned in depth meanwhile. */
    private static boolean swipeToNext(ViewPager pager) {
        long t = SystemClock.uptimeMillis();
        float w = pager.getWidth(), y = pager.getHeight() / 2f;
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, w * 0.9f, y, 0));
        for (int i = 1; i <= 6; i++) {
            // Six moves 10 ms apart drag the finger from 90 % to 30 % of the width.
            pager.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, w * (0.9f - 0.1f * i), y, 0));
        }
        // Checked before lifting, while pages are mid-turn; after the up the pages settle.
        boolean turned = anyTurned(pager);
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 70, MotionEvent.ACTION_UP, w * 0.3f, y, 0));
        idle();
        // The idle lets the page settle on the next item before callers read the title.
        return turned;
    }

    private static boolean anyTurned(ViewPager pager) {
        for (int c = 0; c < pager.getChildCount(); c++) {
            // A nonzero Y rotation means a page is turned in depth, as the cube transition does.
            if (pager.getChildAt(c).getRotationY() != 0f) {
                return true;
            }
        }
        return false;
    }

    private static int indexOf(ListView list, String label) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Matches by the item's toString against the label.
            if (label.equals(list.getAdapter().getItem(i).toString())) {
                return i;
            }
        }
        throw new AssertionError("no transition " + label);
    }

    private Intent lastBroadcast(String action) {
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // Searches from the end, so the most recent broadcast of that action is returned.
        for (int i = sent.size() - 1; i >= 0; i--) {
            if (action.equals(sent.get(i).getAction())) {
                return sent.get(i);
            }
        }
        throw new AssertionError("nothing told " + action);
    }

    /** A moment passes, as between a user's taps (the app times its debounce by the wall clock). */
    private static void later() throws InterruptedException {
        Thread.sleep(850);
        // Real sleep for the wall-clock debounce, then two seconds of looper time for dialogs and
        // animations.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /**
     * Runs every task due on the main looper now, without moving its clock.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
