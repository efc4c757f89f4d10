/*
 * Builds file-system paths under a fixed folder on external storage and probes the device for a
 * working microphone setup. Each config, log and tdt getter checks the storage mount state first
 * and returns null when storage is not mounted. The picture and temp getters skip that check and
 * choose between the primary store and another storage root found by parsing the output of the
 * mount command. detectAudioConfig tries recording parameter combinations until one initializes
 * and stores that combination in SettingsStore.
 */
package cn.talnovex.utils;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Environment;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class FileDirProvider {
    //相对路径，相对于external的路径
    private static final String RELATIVE_DB_PATH = "config/camera.db";


    /**获取外置存储位置，即SD卡等*/
    public static String getExternalStoragePath() {
        // Only the mounted state counts; read-only media and every other state give null, which
        // the path getters below pass on.
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            File sdCardDir = Environment.getExternalStorageDirectory();
            return sdCardDir.getAbsolutePath();
        } else {
            return null;
        }
    }


    public static String getCameraDbPath() {
        String external = getExternalStoragePath();
        // TextUtils.isEmpty treats null and an empty string alike, so an unmounted card yields
        // null here.
        if (!TextUtils.isEmpty(external)) {
            StringBuffer buffer = new StringBuffer(external);
            // The result is the storage path plus "/VTMG/config/camera.db"; the other config
            // getters differ only in the file name.
            buffer.append("/VTMG/config/").append("camera.db");
            return buffer.toString();
        }
        return null;
    }

    public static String getLogPath() {
        String external = getExternalStoragePath();
        if (!TextUtils.isEmpty(external)) {
            StringBuffer buffer = new StringBuffer(external);
            // Unlike the config paths this one ends with a slash, while getTdtPath below does not;
            // callers joining file names must account for each.
            buffer.append("/VTMG/log/");
            return buffer.toString();
        }
        return null;
    }

    public static String getTdtPath() {
        String external = getExternalStoragePath();
        if (!TextUtils.isEmpty(external)) {
            StringBuffer buffer = new StringBuffer(external);
            buffer.append("/VTMG/tdt");
            return buffer.toString();
        }
        return null;
    }

    public static String getMainLmPath() {
        String external = getExternalStoragePath();
        if (!TextUtils.isEmpty(external)) {
            StringBuffer buffer = new StringBuffer(external);
            buffer.append("/VTMG/config/").append("main.lm");
            return buffer.toString();
        }
        return null;
    }

    public static String getMainDicPath() {
        String external = getExternalStoragePath();
        if (!TextUtils.isEmpty(external)) {
            StringBuffer buffer = new StringBuffer(external);
            buffer.append("/VTMG/config/").append("main.dic");
            return buffer.toString();
        }
        return null;
    }

    public static String getMenuDicPath() {
        String external = getExternalStoragePath();
        if (!TextUtils.isEmpty(external)) {
            StringBuffer buffer = new StringBuffer(external);
            buffer.append("/VTMG/config/").append("menu.dic");
            return buffer.toString();
        }
        return null;
    }

    public static String getMenuLmPath() {
        String external = getExternalStoragePath();
        if (!TextUtils.isEmpty(external)) {
            StringBuffer buffer = new StringBuffer(external);
            buffer.append("/VTMG/config/").append("menu.lm");
            return buffer.toString();
        }
        return null;
    }

    public static String getFocligDicPath() {
        String external = getExternalStoragePath();
        if (!TextUtils.isEmpty(external)) {
            StringBuffer buffer = new StringBuffer(external);
            buffer.append("/VTMG/config/").append("foclig.dic");
            return buffer.toString();
        }
        return null;
    }

    public static String getFocligLmPath() {
        String external = getExternalStoragePath();
        if (!TextUtils.isEmpty(external)) {
            StringBuffer buffer = new StringBuffer(external);
            buffer.append("/VTMG/config/").append("foclig.lm");
            return buffer.toString();
        }
        return null;
    }

    public static String getClockDicPath() {
        String external = getExternalStoragePath();
        if (!TextUtils.isEmpty(external)) {
            StringBuffer buffer = new StringBuffer(external);
            buffer.append("/VTMG/config/").append("clock.dic");
            return buffer.toString();
        }
        return null;
    }

    public static String getClockLmPath() {
        String external = getExternalStoragePath();
        if (!TextUtils.isEmpty(external)) {
            StringBuffer buffer = new StringBuffer(external);
            buffer.append("/VTMG/config/").append("clock.lm");
            return buffer.toString();
        }
        return null;
    }

    public static String getSetmenuDicPath() {
        String external = getExternalStoragePath();
        if (!TextUtils.isEmpty(external)) {
            StringBuffer buffer = new StringBuffer(external);
            buffer.append("/VTMG/config/").append("setmenu.dic");
            return buffer.toString();
        }
        return null;
    }

    public static String getSetmenuLmPath() {
        String external = getExternalStoragePath();
        if (!TextUtils.isEmpty(external)) {
            StringBuffer buffer = new StringBuffer(external);
            buffer.append("/VTMG/config/").append("setmenu.lm");
            return buffer.toString();
        }
        return null;
    }

    public static String getCamsetDicPath() {
        String external = getExternalStoragePath();
        if (!TextUtils.isEmpty(external)) {
            StringBuffer buffer = new StringBuffer(external);
            buffer.append("/VTMG/config/").append("camset.dic");
            return buffer.toString();
        }
        return null;
    }

    public static String getCamsetLmPath() {
        String external = getExternalStoragePath();
        if (!TextUtils.isEmpty(external)) {
            StringBuffer buffer = new StringBuffer(external);
            buffer.append("/VTMG/config/").append("camset.lm");
            return buffer.toString();
        }
        return null;
    }

    public static String getPicsetDicPath() {
        String external = getExternalStoragePath();
        if (!TextUtils.isEmpty(external)) {
            StringBuffer buffer = new StringBuffer(external);
            buffer.append("/VTMG/config/").append("picset.dic");
            return buffer.toString();
        }
        return null;
    }

    public static String getPicsetLmPath() {
        String external = getExternalStoragePath();
        if (!TextUtils.isEmpty(external)) {
            StringBuffer buffer = new StringBuffer(external);
            buffer.append("/VTMG/config/").append("picset.lm");
            return buffer.toString();
        }
        return null;
    }

    public static String getAssetDbPath() {
        // Returns the bare relative string, not joined with any storage root.
        return RELATIVE_DB_PATH;
    }

    /**获取根路径，有可能有多个外置存储，但是取不是主存储的那个*/
    public static String getStorageRoot() {
        // listStoragePaths always includes the primary path, so a size of 2 means exactly one
        // other mount was found.
        List<String> list = listStoragePaths();
        if (list.size() == 2) {
            //有两个外置存储，其中一个是主存储
            for (String path : list) {
                // Returns the first entry that differs from the primary path, which is read again
                // for each comparison.
                if (path != null && !path.equals(getPrimaryStoragePath())) {
                    //返回非主存储的外置存储路径
                    return path;
                }
            }
            return getPrimaryStoragePath();
        } else {
            //外置存储是主存储，或者外置存储不存在。
            String path = getPrimaryStoragePath();
            // With only the primary path, or with three or more paths, the primary store is
            // returned.
            return path;
        }
    }


    /**主存储路径，如果外置存储只有一个，可以认为是主存储*/
    public static String getPrimaryStoragePath() {
        File file = Environment.getExternalStorageDirectory();
        // Unlike getExternalStoragePath this ignores the mount state and always returns a path.
        return file.getAbsolutePath();
    }



    // 获得所有的外置存储路径
    public static List<String> listStoragePaths() {
        List<String> pathList = new ArrayList<String>();

        String sdcard = getPrimaryStoragePath();
        try {
            Runtime runtime = Runtime.getRuntime();
            // Each line of the mount command's output describes one mounted file system; the
            // filters below are plain substring tests on the whole line.
            Process proc = runtime.exec("mount");
            InputStream is = proc.getInputStream();
            InputStreamReader isr = new InputStreamReader(is);
            String line;
            BufferedReader br = new BufferedReader(isr);
            while ((line = br.readLine()) != null) {
                if (line.contains("secure"))
                    continue;
                if (line.contains("asec"))
                    continue;
                if (line.contains("media"))
                    continue;
                if (line.contains("system"))
                    continue;
                if (line.contains("cache"))
                    continue;
                // A match anywhere in the line, whether in the device, the mount point or the
                // options, skips it.
                if (line.contains("sys"))
                    continue;
                if (line.contains("data"))
                    continue;
                if (line.contains("tmpfs"))
                    continue;
                if (line.contains("shell"))
                    continue;
                if (line.contains("root"))
                    continue;
                if (line.contains("acct"))
                    continue;
                if (line.contains("proc"))
                    continue;
                if (line.contains("misc"))
                    continue;
                if (line.contains("obb"))
                    continue;

                // Only lines mentioning fat, fuse or ntfs that passed every exclusion are
                // considered; "vfat" counts through "fat".
                if (line.contains("fat") || line.contains("fuse") | line.contains("ntfs")) {
                    String columns[] = line.split(" ");
                    if (columns != null && columns.length > 1) {
                        // The second space-separated field is taken as the mount point: for "dev
                        // /mnt/sd1 vfat rw" it is "/mnt/sd1", which contains "sd" and is added
                        // once.
                        String path = columns[1];
                        if (path != null && !pathList.contains(path) && path.contains("sd")) {
                            pathList.add(columns[1]);
                        }
                    }
                }
            }
            br.close();
            proc.destroy();
        } catch (Exception e) {
            // A failed command or read is only logged; whatever paths were collected so far are
            // still returned.
            e.printStackTrace();
        }

        // Guarantees a non-empty result with unique entries; the primary path is appended last
        // unless the mount output already listed it.
        if (!pathList.contains(sdcard)) {
            pathList.add(sdcard);
        }
        return pathList;
    }

    public static String getPicturePath() {
        // When the stored "external" flag is true, pictures go under the root chosen by
        // getStorageRoot, otherwise under the primary store, both with a trailing slash.
        if (SettingsStore.getBoolean("external")) {
            return getStorageRoot() + "/VTMG/picture/";
        } else {
            return getPrimaryStoragePath() + "/VTMG/picture/";
        }
    }

    public static String getTempPath() {
        // Same choice as getPicturePath, for the temp folder.
        if (SettingsStore.getBoolean("external")) {
            return getStorageRoot() + "/VTMG/temp/";
        } else {
            return getPrimaryStoragePath() + "/VTMG/temp/";
        }
    }

    //更新声音相关配置
    public static boolean detectAudioConfig() {
        // Combinations are tried in this order: sample rates ascending, 16-bit before 8-bit,
        // channel value 16 before 12, sixteen in all.
        int[] sampleRates = {11025, 16000, 22050, 44100};
        int[] audioFormats = new int[]{AudioFormat.ENCODING_PCM_16BIT, AudioFormat.ENCODING_PCM_8BIT};
        int[] audioChannels = new int[]{16, 12};
        for (int sampleRate : sampleRates) {
            for (int format : audioFormats) {
                for (int channel : audioChannels) {
                    int bufferSize = 0;
                    try {
                        // getMinBufferSize gives the smallest buffer for this combination, which
                        // is then used as the record's buffer size.
                        bufferSize = AudioRecord.getMinBufferSize(sampleRate, channel, format);
                        // Other error codes are not skipped here; if the constructor then throws,
                        // the catch below moves on to the next combination.
                        if (bufferSize == AudioRecord.ERROR_BAD_VALUE) {
                            continue;
                        }
                        AudioRecord audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate, channel, format, bufferSize);
                        if (audioRecord != null) {
                            boolean success = false;
                            // A record that fails to initialize is still released before the next
                            // combination is tried.
                            if (audioRecord.getState() == AudioRecord.STATE_INITIALIZED) {
                                // The first working combination is stored: if every 11025 Hz pair
                                // fails but 16000 Hz, 16-bit, channel 16 initializes, those three
                                // values are saved and true is returned.
                                SettingsStore.setSampleRate(sampleRate);
                                SettingsStore.setAudioChannel(channel);
                                SettingsStore.setAudioFormat(format);
                                success = true;
                            }
                            // Released before the result is returned, so a successful probe does
                            // not keep the microphone open.
                            audioRecord.release();
                            if (success) {
                                return true;
                            }
                        }
                    } catch (Exception e) {
                    }
                }
            }
        }
        // No combination initialized; SettingsStore keeps whatever audio values it already had.
        return false;
    }
}
