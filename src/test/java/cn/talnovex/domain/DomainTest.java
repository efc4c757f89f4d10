/*
 * Builds an album over a card folder holding two JPEGs, then checks that delete returns true,
 * removes both files and hands each removed path to the media scanner.
 */
package cn.talnovex.domain;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import cn.talnovex.host.MediaHost;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaScannerConnection;

/** Album tiles (issue 18). */
@RunWith(RobolectricTestRunner.class)
public class DomainTest {

    @Test
    public void deletingAnAlbumRemovesItsPhotosAndRescansThem() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM/Trip");
        File first = MediaHost.writeJpeg(new File(dir, "IMG1.jpg"), 32, 24, 0xFFD03030);
        File second = MediaHost.writeJpeg(new File(dir, "IMG2.jpg"), 32, 24, 0xFF30A040);
        // Only the first photo's path is passed, yet both photos must be removed, so deletion
        // covers the whole folder.
        GalleryAblumItem album = new GalleryAblumItem(0, null, null, null, dir.getPath(), first.getPath());

        assertTrue(album.delete());
        assertFalse(first.exists() || second.exists());
        // containsAll lets other scanned paths through; both deleted paths must be among them.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().containsAll(
                Arrays.asList(first.getAbsolutePath(), second.getAbsolutePath())));
    }
}
