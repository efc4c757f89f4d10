/*
 * Key-value store in the "camera" table. A setting type code plus a camera type select one row,
 * and its varchar(20) data column holds the value. getData returns the first matching value, or
 * null when there is none or the read fails. insertData writes a value, choosing delete, update or
 * insert inside one transaction. Every handle is borrowed from DBService and returned through
 * closeDatabase.
 */
package cn.talnovex.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

public class TDCamera {
    public static final String ID = "_id";
    public static final String DATA = "data";
    public static final String TABLENAME = "camera";
    public static final String TYPE = "type";
    public static final String CAMERATYPE = "cameratype";

    /**
     * Setting codes stored in the type column, which is matched together with cameratype.
     */
    public static final int TYPE_CAMERATYPE = 0;
    public static final int TYPE_ANTIBAND = 1;
    public static final int TYPE_COLOREFF = 2;
    public static final int TYPE_FLASHMODE = 3;
    public static final int TYPE_FOCUSMODE = 4;
    public static final int TYPE_SCENEMODE = 5;
    public static final int TYPE_WHITEBMODE = 6;
    public static final int TYPE_LONGTOUCH = 7;
    public static final int TYPE_PICQUALITY = 8;

    public String getCreateSQL() {
        StringBuffer createSql = new StringBuffer();
        createSql.append("create table if not exists ").append(TABLENAME).append("(")
                .append(ID).append(" integer primary key autoincrement,")//0-id
                .append(DATA).append(" varchar(").append(20).append("),") // 1-data
                .append(TYPE).append(" integer,") //2-type
                .append(CAMERATYPE).append(" integer")
                .append(")");
        return createSql.toString();
    }

    /**
     * Borrows a read handle and always returns it. If the open failed, the inner call catches the
     * NullPointerException and yields null.
     */
    public String getData(int type, int cameraType) {
        SQLiteDatabase database = DBService.getReadableDatabase();
        String data = getData(type, database, cameraType);
        DBService.closeDatabase(database);
        return data;
    }

    /**
     * Does not close the database, because the caller owns the handle. The arguments are bound as
     * strings; for example, type 3 and cameraType 1 become "3" and "1".
     */
    public String getData(int type, SQLiteDatabase database, int cameraType) {
        String data = null;
        try {
            if (database.isOpen()) {
                String selection = TYPE + "=? and " + CAMERATYPE + "=?";
                String[] selectionArgs = {type + "", cameraType + ""};
                Cursor cursor = database.query(TABLENAME, null, selection, selectionArgs, null, null, null);
                // Only the first matching row is read, so any later duplicates are ignored.
                while (cursor.moveToNext()) {
                    data = cursor.getString(cursor.getColumnIndex(DATA));
                    break;
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return data;
    }

    public void insertData(int type, String dataValue, int cameraType) {
        SQLiteDatabase database = DBService.getWritableDatabase();
        // Reads the current value on the same write handle, before the transaction starts, to
        // choose between update and insert.
        String currentValue = getData(type, database, cameraType);
        try {
            database.beginTransaction();

            // A null or empty value deletes every row for this type and camera type.
            if (TextUtils.isEmpty(dataValue)) {
                String whereClause = TYPE + "=? and " + CAMERATYPE + "=?";
                String[] whereArgs = {type + "", cameraType + ""};
                database.delete(TABLENAME, whereClause, whereArgs);
            } else {
                ContentValues contentValues = new ContentValues();
                contentValues.put(TYPE, type);
                contentValues.put(DATA, dataValue);
                contentValues.put(CAMERATYPE, cameraType);
                // Updates only when a non-empty value was found. Otherwise it inserts a new row.
                if (!TextUtils.isEmpty(currentValue)) {
                    String whereClause = TYPE + "=? and " + CAMERATYPE + "=?";
                    String[] whereArgs = {type + "", cameraType + ""};
                    database.update(TABLENAME, contentValues, whereClause, whereArgs);
                } else {
                    database.insert(TABLENAME, null, contentValues);
                }

            }

            // Marks the transaction for commit. If an exception skips this, endTransaction rolls
            // the changes back.
            database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
            DBService.closeDatabase(database);
        }
    }
}
