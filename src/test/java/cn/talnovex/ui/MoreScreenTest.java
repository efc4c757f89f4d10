/*
 * Drives the "more" screen's list as a user would, tapping rows by position and following each
 * started intent into the gallery, feedback, tips, update and about screens. Every test starts
 * ServerHost with a temporary folder as its root; publish writes version.json and the archive
 * under files/ there, and the update tests expect the app to fetch them. Taps idle the main looper
 * so a click's posted work settles before next() reads the started intent. Background work such as
 * downloads is awaited with waitFor, which polls while idling the looper. NoExitApp records exit()
 * instead of leaving, so a test can check the installer hand-off.
 */
package cn.talnovex.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.text.Layout;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.talnovex.R;
import cn.talnovex.VcameraApp;
import cn.talnovex.host.ServerHost;
import cn.talnovex.ui.view.CirclePageIndicator;
import cn.talnovex.utils.FileDirProvider;

/** The "more" screen (issue 10): each row tapped as a user would. */
@RunWith(RobolectricTestRunner.class)
public class MoreScreenTest {
    /**
     * A fresh folder per test serves as the server root and is deleted afterwards, so published
     * files never carry over between tests.
     */
    @Rule
    public TemporaryFolder server = new TemporaryFolder();
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The screen under test, rebuilt through its whole setup lifecycle before every test.
     */
    private AdvanceActivity more;

    @Before
    public void openMore() {
        ServerHost.start();
        // Points the server at this test's folder; publish and the file deletions below work on
        // the same folder.
        System.setProperty("vcamera.server.root", server.getRoot().getPath());
        more = Robolectric.buildActivity(AdvanceActivity.class).setup().get();
    }

    @Test
    public void theGalleryRowsOpenTheGallery() {
        // Row 0's label pins row positions to the list's order; rows 0 and 1 both lead to the
        // gallery.
        assertEquals(app.getString(R.string.advset_row_showpic), label(0));
        for (int row = 0; row <= 1; row++) {
            tap(row);
            assertEquals(GalleryActivity.class.getName(), next().getComponent().getClassName());
        }
    }

    @Test
    public void feedbackIsRefusedEmptyThenKeptAndSent() {
        // Row 3 is feedback; the intent it starts is replayed into a real AdviceActivity so its
        // title bar can be clicked.
        tap(3);
        AdviceActivity advice = Robolectric.buildActivity(AdviceActivity.class, next()).setup().get();
        // Sending with empty content only toasts; the screen must stay open.
        advice.findViewById(R.id.right_text).performClick();
        assertEquals(app.getString(R.string.advice_empty), ShadowToast.getTextOfLatestToast());
        assertFalse(advice.isFinishing());

        ((EditText) advice.findViewById(R.id.et_advice_content)).setText("The zoom bar is slow");
        ((EditText) advice.findViewById(R.id.et_advice_contact)).setText("me@example.org");
        // The current network info is saved so it can be restored after simulating no connection.
        ConnectivityManager network = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = network.getActiveNetworkInfo();
        // A null active network stands for offline: even with text entered, sending is refused,
        // now with the no-network toast.
        shadowOf(network).setActiveNetworkInfo(null);
        advice.findViewById(R.id.right_text).performClick();
        assertEquals(app.getString(R.string.network_not_available), ShadowToast.getTextOfLatestToast());
        assertFalse(advice.isFinishing());

        shadowOf(network).setActiveNetworkInfo(online);
        advice.findViewById(R.id.right_text).performClick();
        assertEquals(app.getString(R.string.advice_thanks), ShadowToast.getTextOfLatestToast());
        assertTrue(advice.isFinishing());
        // Sent feedback is kept in shared preferences under key "default", joining content and
        // contact with a status of sent.
        String kept = app.getSharedPreferences("umeng_feedback", 0).getString("default", "");
        assertTrue(kept, kept.contains("The zoom bar is slow;Contact_Address：me@example.org")
                && kept.contains("\"status\":\"sent\""));
    }

    @Test
    public void tipsShowFivePagesWithTheIndicatorAndTheCloseIconFromTheCamera() {
        // Row 4 opens the tips; reached from this list, the left icon is the back arrow.
        tap(4);
        TipActivity tips = Robolectric.buildActivity(TipActivity.class, next()).setup().get();
        ViewPager pager = (ViewPager) tips.findViewById(R.id.tip_view_pager);
        CirclePageIndicator indicator = (CirclePageIndicator) tips.findViewById(R.id.tip_indicator);
        assertEquals(5, pager.getAdapter().getCount());
        // Moving the pager must move the indicator to the same page.
        pager.setCurrentItem(3);
        assertEquals(3, indicator.getCurrentPage());
        assertEquals(R.drawable.back_arrow, leftIcon(tips));

        // the camera's first-run dialog: its OK opens the tips with a close icon
        TakePicActivity camera = Robolectric.buildActivity(TakePicActivity.class).get();
        // Clicks the camera's first-run dialog OK directly; the intent it starts is replayed into
        // a second TipActivity that shows a close icon.
        new TakePicTipClickListener(camera).onClick(null);
        Intent fromCamera = shadowOf(camera).getNextStartedActivity();
        TipActivity closable = Robolectric.buildActivity(TipActivity.class, fromCamera).setup().get();
        assertEquals(R.drawable.close_btn, leftIcon(closable));
        // The close icon finishes the tips screen.
        closable.findViewById(R.id.left_icon).performClick();
        assertTrue(closable.isFinishing());
    }

    @Test
    @Config(application = NoExitApp.class)
    public void aNewerVersionIsDownloadedInPartsAndHandedToTheInstaller() throws Exception {
        // An odd length, so any even part size leaves a shorter last part that must still be
        // joined; seed 7 makes the bytes repeatable.
        byte[] apk = new byte[100_003];
        new Random(7).nextBytes(apk);
        // Code 23 counts as newer, while 22 in a later test counts as current; the name sets both
        // the served file and the local target path.
        publish("{\"name\":\"vcamera-2.apk\",\"code\":23,\"description\":\"Faster voice control\"}", apk);
        File target = new File(FileDirProvider.getStorageRoot() + "/VTMG/apk/vcamera-2.apk");
        // Registered before the download so the package manager reports the target as this package
        // with the installed signature.
        ourSignedArchive(target);

        tap(5);
        // The check runs off the main thread: wait for the dialog with the submit button, whose
        // message is the published description.
        waitFor(() -> dialogShows(R.id.btn_dialog_submit));
        assertEquals("Faster voice control", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_submit).performClick();

        // The install is started through the application, so the app's shadow is polled rather
        // than the activity's.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(target.getPath(), install.getData().getPath());
        // Compared whole: every part arrived and was joined in order.
        assertArrayEquals(apk, Files.readAllBytes(target.toPath()));
        assertTrue("the app exits for the installer", ((NoExitApp) app).exited);
    }

    @Test
    @Config(application = NoExitApp.class)
    public void aMissingOrForeignApkIsNotInstalled() {
        // No archive info is registered for these 3000 bytes, so the download does not read as
        // this app and the install is refused with the failure toast.
        publish("{\"name\":\"vcamera-3.apk\",\"code\":23,\"description\":\"New\"}", new byte[3000]);
        tap(5);
        waitFor(() -> dialogShows(R.id.btn_dialog_submit));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_submit).performClick();
        waitFor(() -> app.getString(R.string.update_download_failed).equals(ShadowToast.getTextOfLatestToast()));
        // The file still lands on storage at full length; only the install is refused.
        assertTrue("downloaded", new File(FileDirProvider.getStorageRoot() + "/VTMG/apk/vcamera-3.apk").length() == 3000);

        // Second case: with the served file removed, the download itself fails with the same
        // toast.
        new File(server.getRoot(), "files/vcamera-3.apk").delete();
        // Reset so the wait below sees a new toast, not the first case's identical text still
        // latest.
        ShadowToast.reset();
        tap(5);
        waitFor(() -> dialogShows(R.id.btn_dialog_submit));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_submit).performClick();
        waitFor(() -> app.getString(R.string.update_download_failed).equals(ShadowToast.getTextOfLatestToast()));
        // Neither case hands off to the installer or exits the app.
        assertTrue(shadowOf(app).getNextStartedActivity() == null && !((NoExitApp) app).exited);
    }

    @Test
    public void noNewerVersionOrNoAnswerClosesTheSpinnerAndSaysSo() {
        // Code 22 is not newer: the up-to-date toast shows and the latest dialog is closed.
        publish("{\"name\":\"vcamera-1.apk\",\"code\":22,\"description\":\"Same\"}", new byte[10]);
        tap(5);
        waitFor(() -> app.getString(R.string.update_latest).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // Without version.json the check gets no answer, reports failure and still closes the
        // dialog.
        new File(server.getRoot(), "version.json").delete();
        tap(5);
        waitFor(() -> app.getString(R.string.update_check_failed).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void theAboutRowsOpenTheirTexts() {
        // Each entry is row, title string and content string; the title shows both on the page and
        // in the title bar.
        int[][] rows = {{6, R.string.about_intro_title, R.string.about_intro_content}, {7, R.string.about_title, R.string.about_content}};
        for (int[] row : rows) {
            tap(row[0]);
            AboutTxtActivity about = Robolectric.buildActivity(AboutTxtActivity.class, next()).setup().get();
            assertEquals(app.getString(row[1]), ((TextView) about.findViewById(R.id.tv_title)).getText().toString());
            assertEquals(app.getString(row[1]), ((TextView) about.findViewById(R.id.task_titlebar_title)).getText().toString());
            assertEquals(app.getString(row[2]), ((TextView) about.findViewById(R.id.tv_about_content)).getText().toString());
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theAboutTextIsJustifiedWithEveryLetterAndItsLastLineAsWritten() {
        tap(6);
        AboutTxtActivity about = Robolectric.buildActivity(AboutTxtActivity.class, next()).setup().get();
        TextView content = (TextView) about.findViewById(R.id.tv_about_content);
        String text = "  " + app.getString(R.string.about_intro_content); // a paragraph indented by two spaces
        content.setText(text);
        // Measured at the current width with unbounded height, then laid out to the measured
        // height so the text gets a full layout before drawing.
        content.measure(View.MeasureSpec.makeMeasureSpec(content.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        content.layout(content.getLeft(), content.getTop(), content.getRight(), content.getTop() + content.getMeasuredHeight());
        Map<Float, List<String>> drawn = new TreeMap<>();
        // The canvas records each drawText call grouped by baseline y; the TreeMap orders the
        // lines top to bottom.
        content.draw(new Canvas() {
            @Override
            public void drawText(String s, float x, float y, Paint paint) {
                drawn.computeIfAbsent(y, k -> new ArrayList<>()).add(s);
            }
        });
        Layout layout = content.getLayout();
        assertTrue(layout.getLineCount() > 2);
        List<List<String>> lines = new ArrayList<>(drawn.values());
        for (int i = 0; i < layout.getLineCount(); i++) {
            // The pieces drawn on one baseline, joined, must equal that line's text: no letter
            // lost or repeated, leading spaces kept.
            assertEquals(text.substring(layout.getLineStart(i), layout.getLineEnd(i)), String.join("", lines.get(i)));
        }
        assertEquals("the last line is set as written, not spread", 1, lines.get(layout.getLineCount() - 1).size());
    }

    /** The application, except that it stays up when the downloader exits it for the installer. */
    public static class NoExitApp extends VcameraApp {
        /**
         * Set by exit(), which does nothing else, so the process keeps running for the assertions.
         */
        boolean exited;

        @Override
        public void exit() {
            exited = true;
        }
    }

    /**
     * Writes the answer as version.json at the root and the archive under files/ with the name
     * from that JSON; any I/O or JSON error fails the test.
     */
    private void publish(String version, byte[] apk) {
        try {
            Files.write(new File(server.getRoot(), "version.json").toPath(), version.getBytes("UTF-8"));
            File files = new File(server.getRoot(), "files");
            files.mkdirs();
            Files.write(new File(files, new org.json.JSONObject(version).getString("name")).toPath(), apk);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The downloaded file reads as this app, signed as the installed one. */
    private void ourSignedArchive(File target) {
        // The same signature array goes on the installed package and on the archive, so the two
        // compare equal.
        Signature[] signatures = {new Signature("0a0b0c")};
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures = signatures;
        PackageInfo archive = new PackageInfo();
        archive.packageName = app.getPackageName();
        archive.signatures = signatures;
        shadowOf(app.getPackageManager()).setPackageArchiveInfo(target.getPath(), archive);
    }

    private String label(int row) {
        ListView list = (ListView) more.findViewById(R.id.lv_advance);
        // The row view is built fresh from the adapter, not recycled, and its title is read.
        return ((TextView) list.getAdapter().getView(row, null, list).findViewById(R.id.item_advance_title)).getText().toString();
    }

    private void tap(int row) {
        ListView list = (ListView) more.findViewById(R.id.lv_advance);
        // The position also serves as id; the looper is idled so the click's posted work runs
        // before the caller checks.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent next() {
        // Consumes the next intent started from the more screen, failing if none was started.
        Intent next = shadowOf(more).getNextStartedActivity();
        assertTrue("a screen opens", next != null);
        return next;
    }

    private static int leftIcon(Activity activity) {
        // The resource id the left icon's drawable was created from.
        return shadowOf(((ImageView) activity.findViewById(R.id.left_icon)).getDrawable()).getCreatedFromResId();
    }

    private static boolean dialogShows(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Shown and containing the id, so another visible dialog without that button does not
        // count.
        return dialog != null && dialog.isShowing() && dialog.findViewById(id) != null;
    }

    /** Lets the app's background work and its answers on the main thread run until the condition holds (20 s at most). */
    static void waitFor(BooleanSupplier condition) {
        // 800 rounds of 25 ms make the 20 s. The condition is tested first, then the looper is
        // idled so results posted by background threads get handled.
        for (int i = 0; i < 800 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // Checked once more after the loop so the test fails with this message if the condition
        // never held.
        assertTrue("waited 20 s in vain", condition.getAsBoolean());
    }
}
