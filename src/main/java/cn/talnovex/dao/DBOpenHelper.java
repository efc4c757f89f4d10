/*
 * Singleton helper for the local database "vcamera_run.db" at schema version 2. Creating the
 * database runs the table SQL supplied by the three store classes. Upgrading runs that creation
 * again and, when coming from version 1, also replaces the camera database file on external
 * storage. getInstance opens the database once, so creation or upgrade happens up front, and then
 * closes that handle.
 */
package cn.talnovex.dao;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.talnovex.VcameraApp;
import cn.talnovex.service.CameraSettingsStore;
import cn.talnovex.service.ConfigRequest;
import cn.talnovex.service.ConfigRequestBuilder;
import cn.talnovex.service.PicSizesTableSql;
import cn.talnovex.service.PreviewSizeStore;
import cn.talnovex.service.animation.ThreadPoolManager;
import cn.talnovex.utils.FileDirProvider;

import java.io.File;

public class DBOpenHelper extends SQLiteOpenHelper {
    public static final String DBNAME = "vcamera_run.db";
    public static final int VERSION = 2;

    private static DBOpenHelper mDBOpenHelper;

    private DBOpenHelper() {
        // getAppContext must already be set, or the helper receives a null Context.
        super(VcameraApp.getAppContext(), DBNAME, null, VERSION);
        getReadableDatabase();
    }

    private void copyCameraDB() {
        String filePath = FileDirProvider.getCameraDbPath();
        File dbFile = new File(filePath);
        // Deletes any existing file so the asset copy writes a fresh one.
        if (dbFile != null && dbFile.exists()) {
            dbFile.delete();
        }

        ConfigRequestBuilder requestBuilder = new ConfigRequestBuilder();
        ConfigRequest request = requestBuilder.setFiles(new String[]{FileDirProvider.getAssetDbPath()})
                .setPath(FileDirProvider.getExternalStoragePath())
                .setClearFirst(true)
                .build();
        // Runs on the thread pool, so onUpgrade returns before the copy finishes.
        ThreadPoolManager.getInstance().runInNewThread(request);
    }

    public static DBOpenHelper getInstance() {
        if (mDBOpenHelper == null) {
            mDBOpenHelper = new DBOpenHelper();
            // Opens the database a second time on the same helper and closes the handle. Creation
            // or upgrade has run by the time getInstance returns.
            mDBOpenHelper.init();
        }
        return mDBOpenHelper;
    }

    private void init() {
        SQLiteDatabase database = mDBOpenHelper.getReadableDatabase();
        if (database.isOpen()) {
            database.close();
        }
    }

    private void v1to2() {
        copyCameraDB();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CameraSettingsStore.getInstance().getCreateSQL());
        db.execSQL(PicSizesTableSql.getInstance().getCreateSQL());
        db.execSQL(PreviewSizeStore.getInstance().getCreateSQL());

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Runs the table creation again so that tables defined since the old version exist after
        // an upgrade.
        onCreate(db);

        // For example, going from 1 to 2 triggers the copy. Any exception is printed and does not
        // abort the upgrade.
        if (oldVersion < 2) {
            try {
                v1to2();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }
}
