/*
 * Stand-in for the device's media store (the MediaStore provider, authority "media") on the host:
 * an in-memory SQLite table of images answering MediaStore.Images.Media queries
 * (content://media/external/images/media[/id]) with the columns the app asks for (_id, _data,
 * _display_name, bucket_id, bucket_display_name, datetaken, date_added, date_modified, mime_type,
 * _size, title, orientation), insert (the folder and dates are filled in from the file, as the
 * device does), delete, and openFile of a row's picture. With HostMediaScanner, a scanned file is
 * filed in it. install() is the one call tests and the start harness make.
 */
package cn.talnovex.host;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class MediaHost {
    private static final String TABLE = "images";

    /** Registers the media store for this test (or the start harness); the scanner files into it. */
    public static Store install() {
        return Robolectric.setupContentProvider(Store.class, "media");
    }

    static Store store() {
        ContentProvider p = ShadowContentResolver.getProvider(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        return p instanceof Store ? (Store) p : null;
    }

    /** The camera's picture folder: external storage /VTMG/picture. */
    public static File pictureDir() {
        File dir = new File(Environment.getExternalStorageDirectory(), "VTMG/picture");
        dir.mkdirs();
        return dir;
    }

    /** Writes a small real JPEG (a width x height block of one colour) to file. */
    public static File writeJpeg(File file, int width, int height, int rgb) throws IOException {
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(width, height,
                java.awt.image.BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                image.setRGB(x, y, rgb);
            }
        }
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            javax.imageio.ImageIO.write(image, "jpg", out);
        }
        return file;
    }

    /** The media store as the device keeps it. */
    public static class Store extends ContentProvider {
        private SQLiteOpenHelper helper;

        @Override
        public boolean onCreate() {
            // The helper is given a null database name, so the table lives only in memory and is
            // lost with the provider, unlike the device's media store, which keeps its rows across
            // restarts.
            helper = new SQLiteOpenHelper(getContext(), null, null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT UNIQUE,"
                            + " _display_name TEXT, title TEXT, bucket_id INTEGER, bucket_display_name TEXT,"
                            + " " + MediaStore.Images.Media.DATE_TAKEN + " INTEGER, date_added INTEGER, date_modified INTEGER, mime_type TEXT,"
                            + " _size INTEGER, orientation INTEGER DEFAULT 0)");
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
            return true;
        }

        /** Files the picture at path (or finds it when it is already filed) and gives its content Uri. */
        public Uri file(String path, String mimeType) {
            Cursor c = helper.getReadableDatabase().query(TABLE, new String[] {"_id"}, "_data=?",
                    new String[] {path}, null, null, null);
            try {
                if (c.moveToFirst()) {
                    return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, c.getLong(0));
                }
            } finally {
                c.close();
            }
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, path);
            values.put(MediaStore.Images.Media.MIME_TYPE, mimeType == null ? "image/jpeg" : mimeType);
            return insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }

        private static String selection(Uri uri, String selection) {
            if (!isItem(uri)) {
                return selection;
            }
            String byId = "_id=" + ContentUris.parseId(uri);
            return selection == null ? byId : "(" + selection + ") AND " + byId;
        }

        private static boolean isItem(Uri uri) {
            String last = uri.getLastPathSegment();
            return last != null && last.matches("\\d+");
        }

        /**
         * Query, insert, update and delete each reject any Uri outside /external/images/media,
         * whereas the real media provider also serves video, audio and file Uris.
         */
        private static void checkImages(Uri uri) {
            if (!uri.getPath().startsWith("/external/images/media")) {
                throw new IllegalArgumentException("not an image uri: " + uri);
            }
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            checkImages(uri);
            return helper.getReadableDatabase().query(TABLE, projection, selection(uri, selection), selectionArgs,
                    null, null, sortOrder);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            checkImages(uri);
            ContentValues v = new ContentValues(values);
            File file = new File(v.getAsString(MediaStore.Images.Media.DATA));
            File dir = file.getParentFile();
            long now = System.currentTimeMillis();
            v.put(MediaStore.Images.Media.DISPLAY_NAME, file.getName());
            if (!v.containsKey(MediaStore.Images.Media.TITLE)) {
                String name = file.getName();
                v.put(MediaStore.Images.Media.TITLE, name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name);
            }
            v.put(MediaStore.Images.Media.BUCKET_ID, dir.getPath().toLowerCase().hashCode());
            v.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, dir.getName());
            if (!v.containsKey(MediaStore.Images.Media.DATE_TAKEN)) {
                v.put(MediaStore.Images.Media.DATE_TAKEN, file.exists() ? file.lastModified() : now);
            }
            v.put(MediaStore.Images.Media.DATE_ADDED, now / 1000);
            v.put(MediaStore.Images.Media.DATE_MODIFIED, (file.exists() ? file.lastModified() : now) / 1000);
            v.put(MediaStore.Images.Media.SIZE, file.length());
            if (!v.containsKey(MediaStore.Images.Media.MIME_TYPE)) {
                v.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            }
            long id = helper.getWritableDatabase().insertOrThrow(TABLE, null, v);
            return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            checkImages(uri);
            return helper.getWritableDatabase().delete(TABLE, selection(uri, selection), selectionArgs);
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            checkImages(uri);
            return helper.getWritableDatabase().update(TABLE, values, selection(uri, selection), selectionArgs);
        }

        @Override
        public String getType(Uri uri) {
            if (!isItem(uri)) {
                return "vnd.android.cursor.dir/image";
            }
            Cursor c = query(uri, new String[] {MediaStore.Images.Media.MIME_TYPE}, null, null, null);
            try {
                return c.moveToFirst() ? c.getString(0) : null;
            } finally {
                c.close();
            }
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            Cursor c = isItem(uri) ? query(uri, new String[] {MediaStore.Images.Media.DATA}, null, null, null) : null;
            try {
                if (c == null || !c.moveToFirst()) {
                    throw new FileNotFoundException("no picture for " + uri);
                }
                return ParcelFileDescriptor.open(new File(c.getString(0)), ParcelFileDescriptor.parseMode(mode));
            } finally {
                if (c != null) {
                    c.close();
                }
            }
        }
    }
}
