/*
 * Finds images for gallery views in two ways and groups their paths by day. loadMediaAlbums walks
 * the MediaStore image table and nests paths under their parent directory, then under a day label.
 * listPhotoAlbums lists one directory's VTMG-named jpg files and keys them by the day parsed from
 * each name. filterNonEmptyFiles removes missing or near-empty files from such a map, and
 * buildTempPath derives a temp-file path from a source path.
 */
package cn.talnovex.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressLint("SimpleDateFormat")
public class MediaGalleryUtils {

    /**
     * Returns null when context is null; otherwise it returns a map, possibly empty, from parent
     * directory to day label to image paths, in cursor order.
     */
    public static Map<String, Map<String, List<String>>> loadMediaAlbums(Context context) {
        Cursor cursor = null;
        Map<String,Map<String,List<String>>> result = null;
        Map<String,Map<String,List<String>>> groupByDate = new HashMap<String, Map<String,List<String>>>();
        if (context != null) {
            cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    null, null, null, null);
            while (cursor.moveToNext()) {
                String imgPath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                if (TextUtils.isEmpty(imgPath)) {
                    continue;
                }
                File imgFile = new File(imgPath);
                // Files of 512 bytes or less are treated as unusable and skipped.
                if (imgFile == null || !imgFile.exists() || imgFile.length() <= 512L)
                    continue;
                long dateTaken = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.DATE_TAKEN));

                String parent = parentDirectory(imgPath);
                File dir = new File(parent);
                // Rows whose folder is gone or whose DATE_TAKEN is 0 are dropped, so an image with
                // no capture time never appears.
                if (!dir.exists() || !dir.isDirectory() || dateTaken == 0) {
                    continue;
                }

                // The day label is the date, two spaces, then the short weekday name, in the
                // default locale and time zone; every shot from one local day shares a key.
                String date  = new SimpleDateFormat("yyyy-MM-dd  E").format(new Date(dateTaken));
                if (TextUtils.isEmpty(date)) {
                    continue;
                }

                if (groupByDate.containsKey(parent)) {
                    Map<String, List<String>> urlsByDate = groupByDate.get(parent);
                    if (urlsByDate.containsKey(date)) {
                        List<String> urls = urlsByDate.get(date);
                        urls.add(imgPath);
                    } else {
                        List<String> urls = new ArrayList<String>();
                        urls.add(imgPath);
                        urlsByDate.put(date, urls);
                    }

                    // The nested map was changed in place, so this put only stores the same
                    // reference again.
                    groupByDate.put(parent, urlsByDate);
                } else {
                    Map<String, List<String>> urlsByDate = new HashMap<String, List<String>>();
                    List<String> urls = new ArrayList<String>();
                    urls.add(imgPath);
                    urlsByDate.put(date, urls);
                    groupByDate.put(parent, urlsByDate);
                }

            }
            cursor.close();
            result = groupByDate;
        }
        return result;
    }

    /**
     * Returns null for an empty path; a missing directory is created, and if creation fails an
     * IllegalArgumentException is thrown.
     */
    public static HashMap<String, List<String>> listPhotoAlbums(String opath) {
        if (TextUtils.isEmpty(opath)) {
            return null;
        }


        HashMap<String,List<String>> filterByTimes = new HashMap<String,List<String>>();
        File path = new File(opath);
        if(path == null || !path.exists() || !path.isDirectory()){
            boolean isSuccess = path.mkdirs();
            if(!isSuccess){
                throw new IllegalArgumentException();
            }
        }

        File[] filesName = path.listFiles(new JpgFilenameFilter());

        for(int i = 0;i<filesName.length;i++) {
            // Files under 1024 bytes are skipped.
            if (filesName[i].length() < 1024)  continue;
            String fileName = filesName[i].getName();

            // A name must be VTMG, then digits, then .jpg. The digit run is parsed as
            // yyyyMMddHHmmss, and names whose digits fail to parse are dropped by the empty catch
            // below.
            Pattern pattern = Pattern.compile("(VTMG)([0-9]*)(.jpg)");
            Matcher matcher = pattern.matcher(fileName);
            if (!matcher.matches() || matcher.groupCount() <= 0) {
                continue;
            }
            String isoTime = matcher.group(2);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
            try {
                Date date = sdf.parse(isoTime);
                SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd  E");
                String key = sd.format(date);
                if (filterByTimes.containsKey(key)) {
                    List<String> paths = filterByTimes.get(key);
                    if (paths == null) {
                        paths = new ArrayList<String>();
                        filterByTimes.put(key, paths);
                    }
                    String fullName = filesName[i].getAbsolutePath();
                    if (!TextUtils.isEmpty(fullName) && !paths.contains(fullName)) {
                        // Inserting at index 0 puts each later-listed file first, so a day's list
                        // runs in the opposite order to listFiles; contains skips a path that is
                        // already present.
                        paths.add(0, fullName);
                    }
                } else {
                    List<String> paths = new ArrayList<String>();
                    paths.add(0, filesName[i].getAbsolutePath());
                    filterByTimes.put(key, paths);
                }
            } catch (ParseException e) {
            }

        }
        return filterByTimes;

    }

    /**
     * Keeps only keys whose list passes CollectionUtils.isNotEmpty, and within each list drops
     * paths whose file is missing or 10 bytes or less; a key whose files are all dropped still
     * maps to an empty list.
     */
    public static HashMap<String,List<String>> filterNonEmptyFiles(Map<String, List<String>> albums) {

        HashMap<String,List<String>> filterAlbums = new HashMap<String,List<String>>();

        Set<Entry<String,List<String>>> entryValues = albums.entrySet();
        for (Entry<String,List<String>> entryValue : entryValues) {
            List<String> images = entryValue.getValue();
            if(CollectionUtils.isNotEmpty(images)) {
                List<String> filterImages = new ArrayList<String>();

                for (String image : images) {
                    File file = new File(image);
                    if (file == null || !file.exists())
                        continue;
                    if (file.length() <= 10) {
                        continue;
                    }
                    filterImages.add(image);
                }
                filterAlbums.put(entryValue.getKey(), filterImages);
            }
        }
        return filterAlbums;
    }

    /**
     * Returns the text before the last slash, or "default" when there is no slash or that prefix
     * is empty: "/sdcard/DCIM/a.jpg" gives "/sdcard/DCIM", while "a.jpg" and "/a.jpg" both give
     * "default".
     */
    private static String parentDirectory(String path) {
        int index = path.lastIndexOf("/");
        String parent = "default";
        if (index != -1) {
            parent = path.substring(0,index);
            if (TextUtils.isEmpty(parent)) {
                parent = "default";
            }
        }

        return parent;
    }


    /**
     * Prefixes the source's last path segment with temp_ and appends it to the temp directory,
     * creating that directory if it is absent; "/x/pic.jpg" yields getTempPath() + "temp_pic.jpg",
     * joined with no separator added.
     */
    public static String buildTempPath(String srcFilePath) {
        String scrFileName = "temp_"+srcFilePath.substring(srcFilePath.lastIndexOf("/")+1);
        String tmpDir = FileDirProvider.getTempPath();
        File fDir = new File(tmpDir);
        if(!fDir.exists() || !fDir.isDirectory()){
            fDir.mkdirs();
        }
        return FileDirProvider.getTempPath()+scrFileName;
    }

}
