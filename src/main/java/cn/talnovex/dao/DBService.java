/*
 * Hands out database handles guarded by one ReentrantReadWriteLock. The readable getters take the
 * read lock and the writable getters take the write lock. closeDatabase releases whichever lock is
 * held. The lock is taken before the open is attempted, so every caller must pass its handle, even
 * a null one, back to closeDatabase on the same thread. The SD variants open the camera database
 * file at its path instead of going through the helper.
 */
package cn.talnovex.dao;

import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import cn.talnovex.utils.FileDirProvider;

import java.util.concurrent.locks.ReentrantReadWriteLock;

public class DBService {

    public static DBOpenHelper mDBOpenHelper;
    public static ReentrantReadWriteLock mLock = new ReentrantReadWriteLock();

    /**
     * When the write lock is held, closes the handle and releases the write lock. Otherwise it
     * closes only when at most one read lock is held, because readers share the helper's
     * connection. For example, with two readers the first call sees a count of 2, leaves the
     * handle open, and unlocks. The second call sees 1 and closes it.
     */
    public synchronized static void closeDatabase(SQLiteDatabase database) {
        if (mLock.isWriteLocked()) {
            try {
                if (database != null && database.isOpen()) {
                    database.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            mLock.writeLock().unlock();
        } else {
            int lockCount = mLock.getReadLockCount();
            if (lockCount <= 1 && database != null && database.isOpen()) {
                database.close();
            }

            // Skips the unlock when no read lock is held, since unlocking a lock that is not held
            // throws IllegalMonitorStateException.
            if (lockCount > 0) {
                mLock.readLock().unlock();
            }
        }

    }

    public static SQLiteDatabase getReadableDatabase() {
        // The lock is held even when this method returns null after a failed open.
        mLock.readLock().lock();
        synchronized (DBService.class) {
            try {
                SQLiteDatabase database = mDBOpenHelper.getReadableDatabase();
                if (database != null) {
                    return database;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * When the path is empty, returns null without taking the lock. Otherwise each call opens a
     * new read-only connection under the read lock.
     */
    public static SQLiteDatabase getSDReadableDatabase() {
        String filePath = FileDirProvider.getCameraDbPath();
        SQLiteDatabase database = null;
        if (!TextUtils.isEmpty(filePath)) {
            mLock.readLock().lock();
            try {
                database = SQLiteDatabase.openDatabase(filePath, null, SQLiteDatabase.OPEN_READONLY);
                if (database != null) {
                    return database;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static SQLiteDatabase getSDWritableDatabase() {
        String filePath = FileDirProvider.getCameraDbPath();
        SQLiteDatabase database = null;
        if (!TextUtils.isEmpty(filePath)) {
            // Held until closeDatabase, blocking readers of both databases in the meantime.
            mLock.writeLock().lock();
            try {
                database = SQLiteDatabase.openDatabase(filePath, null, SQLiteDatabase.OPEN_READWRITE);
                if (database != null) {
                    return database;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }


    public static SQLiteDatabase getWritableDatabase() {
        mLock.writeLock().lock();
        synchronized (DBService.class) {
            try {
                SQLiteDatabase database = mDBOpenHelper.getWritableDatabase();
                if (database != null) {
                    return database;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Must run before any getter; VcameraApp.onCreate calls it at startup.
     */
    public static void initDatabase() {
        mDBOpenHelper = DBOpenHelper.getInstance();
    }
}
