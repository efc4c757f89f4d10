/*
 * Keeps picture sizes per camera in the "picsizes" table. A userset of 1 marks the size the user
 * chose, and 0 marks a size recorded from the camera's list. insertListSize adds camera sizes that
 * are not yet among the stored unset rows. insertUserset keeps the chosen row per camera by
 * updating it or inserting it, and getUserset reads it back. Each public entry borrows a handle
 * from DBService and returns it through closeDatabase.
 */
package cn.talnovex.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.hardware.Camera;

import cn.talnovex.domain.PictureViewSize;

import java.util.ArrayList;
import java.util.List;

public class TDPicSizes {
    public static final String ID = "_id";
    public static final String TABLENAME = "picsizes";
    public static final String CAMERAID = "cameraid";
    public static final String WIDTH = "width";
    public static final String HEIGHT = "height";
    public static final String USERSET = "userset";

    /**
     * Returns every userset=0 row across all cameras. The list is empty when nothing matches or
     * the read fails.
     */
    public List<PictureViewSize> findAllUnSetSize() {
        List<PictureViewSize> pictureViewSizes = new ArrayList<PictureViewSize>();
        SQLiteDatabase database = DBService.getReadableDatabase();

        try {
            // A null handle throws here and is caught. The finally block still releases the read
            // lock.
            if (database.isOpen()) {
                String selection = USERSET + "=?";
                String[] selectionArgs = {0 + ""};
                Cursor cursor = database.query(TABLENAME, null, selection, selectionArgs, null, null, null);
                while (cursor.moveToNext()) {
                    PictureViewSize pictureViewSize = new PictureViewSize();
                    pictureViewSize.setCameraid(cursor.getInt(cursor.getColumnIndex(CAMERAID)));
                    pictureViewSize.setWidth(cursor.getInt(cursor.getColumnIndex(WIDTH)));
                    pictureViewSize.setHeight(cursor.getInt(cursor.getColumnIndex(HEIGHT)));
                    pictureViewSize.setUserset(cursor.getInt(cursor.getColumnIndex(USERSET)));
                    pictureViewSizes.add(pictureViewSize);
                }

                cursor.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DBService.closeDatabase(database);
        }
        return pictureViewSizes;
    }

    /**
     * Uses the caller's handle and transaction without closing it. Returns true when at least one
     * chosen row exists for the camera, reading every matching row only to set the flag.
     */
    public boolean findUserset(SQLiteDatabase database, int cameraid) {
        boolean hasUserSetSize = false;
        try {
            String selection = USERSET + "=? and " + CAMERAID + "=?";
            String[] selectionArgs = {"1", cameraid + ""};
            Cursor cursor = database.query(TABLENAME, null, selection, selectionArgs, null, null, null);

            while (cursor.moveToNext()) {
                hasUserSetSize = true;
            }

            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return hasUserSetSize;
    }

    public String getCreateSQL() {
        StringBuffer createSql = new StringBuffer();
        createSql.append("create table if not exists ").append(TABLENAME).append("(")
                .append(ID).append(" integer primary key autoincrement,")//0-id
                .append(CAMERAID).append(" integer,") //1-cameraid
                .append(WIDTH).append(" integer,")// 2-width
                .append(HEIGHT).append(" integer,")//3-height
                .append(USERSET).append(" integer")//4-userset
                .append(")");
        return createSql.toString();
    }

    /**
     * Returns null when no chosen row exists. If several rows match, the loop overwrites the
     * result, so the last row wins.
     */
    public PictureViewSize getUserset(int cameraid) {
        SQLiteDatabase database = DBService.getReadableDatabase();
        PictureViewSize pictureViewSize = null;
        try {
            if (database.isOpen()) {
                String selection = USERSET + "=? and " + CAMERAID + "=?";
                String[] selectionArgs = {"1", cameraid + ""};
                Cursor cursor = database.query(TABLENAME, null, selection, selectionArgs, null, null, null);
                while (cursor.moveToNext()) {
                    pictureViewSize = new PictureViewSize();
                    pictureViewSize.setCameraid(cursor.getInt(cursor.getColumnIndex(CAMERAID)));
                    pictureViewSize.setWidth(cursor.getInt(cursor.getColumnIndex(WIDTH)));
                    pictureViewSize.setHeight(cursor.getInt(cursor.getColumnIndex(HEIGHT)));
                    pictureViewSize.setUserset(cursor.getInt(cursor.getColumnIndex(USERSET)));
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DBService.closeDatabase(database);
        }

        return pictureViewSize;
    }

    public void insertListSize(List<Camera.Size> sizeList, int cameraid) {
        // Runs first and closes its own handle, so the read lock is released before the next
        // handle is taken.
        List<PictureViewSize> pictureViewSizeList = findAllUnSetSize();
        SQLiteDatabase database = DBService.getReadableDatabase();
        try {
            database.beginTransaction();
            // A null list throws here and is caught, and the transaction ends without commit.
            for (Camera.Size camerasize : sizeList) {
                PictureViewSize pictureViewSize = new PictureViewSize(cameraid, camerasize.width, camerasize.height, 0);
                // Duplicates are found with contains, so the match depends on how PictureViewSize
                // defines equality. For example, with a stored unset row (camera 0, 640x480) and a
                // new list of 640x480 and 1280x720 for camera 0, only 1280x720 is inserted.
                // Repeats within sizeList are all inserted, because the stored list is not updated
                // in the loop.
                if (!pictureViewSizeList.contains(pictureViewSize)) {
                    insertSize(pictureViewSize, database);
                }

            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
            DBService.closeDatabase(database);
        }
    }

    /**
     * Writes one row on the caller's handle with no transaction or close of its own.
     */
    public void insertSize(PictureViewSize pictureViewSize, SQLiteDatabase database) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(CAMERAID, pictureViewSize.getCameraid());
        contentValues.put(HEIGHT, pictureViewSize.getHeight());
        contentValues.put(WIDTH, pictureViewSize.getWidth());
        contentValues.put(USERSET, pictureViewSize.getUserset());
        database.insert(TABLENAME, null, contentValues);
    }

    public void insertUserset(PictureViewSize pictureViewSize, int cameraid) {
        SQLiteDatabase database = DBService.getWritableDatabase();
        try {
            database.beginTransaction();
            // Changes the caller's object, so it reads as user-chosen afterwards.
            pictureViewSize.setUserset(1);
            // The update matches the row by the cameraid parameter but writes the object's own
            // camera id. If the two differ, the row moves to the object's camera.
            if (findUserset(database, cameraid)) {
                ContentValues contentValues = new ContentValues();
                contentValues.put(CAMERAID, pictureViewSize.getCameraid());
                contentValues.put(HEIGHT, pictureViewSize.getHeight());
                contentValues.put(WIDTH, pictureViewSize.getWidth());
                contentValues.put(USERSET, pictureViewSize.getUserset());
                String whereClause = USERSET + "=? and " + CAMERAID + "=?";
                String[] whereArgs = {1 + "", cameraid + ""};
                database.update(TABLENAME, contentValues, whereClause, whereArgs);
            } else {
                insertSize(pictureViewSize, database);
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
            DBService.closeDatabase(database);
        }
    }
}
