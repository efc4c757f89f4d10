/*
 * Stand-in for the device's media scanner (MediaScannerConnection.scanFile) on the host, as a
 * Robolectric shadow on top of ShadowMediaScannerConnection (which still records the paths): each
 * scanned file that exists is filed in the media store stand-in (MediaHost, once installed) and the
 * callback gets its content Uri, as the device's scanner does; without the store installed it only
 * records, as Robolectric's own does. Registered for every test in robolectric.properties.
 */
package cn.talnovex.host;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaScannerConnection;

import java.io.File;

@Implements(MediaScannerConnection.class)
public class HostMediaScanner extends ShadowMediaScannerConnection {

    @Implementation
    protected static void scanFile(Context context, String[] paths, String[] mimeTypes,
            MediaScannerConnection.OnScanCompletedListener callback) {
        ShadowMediaScannerConnection.scanFile(context, paths, mimeTypes, callback);
        MediaHost.Store store = MediaHost.store();
        if (store == null || paths == null) {
            return;
        }
        for (int i = 0; i < paths.length; i++) {
            Uri uri = new File(paths[i]).exists()
                    ? store.file(paths[i], mimeTypes != null && i < mimeTypes.length ? mimeTypes[i] : null) : null;
            if (callback != null) {
                callback.onScanCompleted(paths[i], uri);
            }
        }
    }
}
