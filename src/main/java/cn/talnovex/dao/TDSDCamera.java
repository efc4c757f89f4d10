/*
 * Reads lookup tables from the camera database on external storage. Given setting values and a
 * table name, it returns a map from each value the table lists to its item_ch column. The lazily
 * created singleton holds no state, and each call borrows a read-only handle through DBService.
 */
package cn.talnovex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.talnovex.utils.CollectionUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TDSDCamera {
    public static final String TB_ANTIBAND = "antiband";
    public static final String TB_COLOREFFECT = "filter";
    public static final String TB_FLASHMODE = "flash";
    public static final String TB_FOCUSMODE = "focus";
    public static final String TB_SCENEMODE = "scene";
    public static final String TB_WHITEBALANCE = "white";

    private static final String ITEM="item";
    private static final String ITEM_CH="item_ch";
    private static final String ITEM_EN="item_en";
    private static final String ITEM_TW="item_tw";

    private static TDSDCamera mTDSDCamera;

    private TDSDCamera() {

    }

    public static TDSDCamera getInstance() {
        if (mTDSDCamera == null) {
            mTDSDCamera = new TDSDCamera();
        }

        return mTDSDCamera;
    }

    /**
     * Null or empty filters return an empty map without opening the database. tableName is placed
     * into the SQL text rather than bound, so it must name an existing table such as one of the
     * TB_ constants.
     */
    public Map<String,String> findAllSupportItem(List<String> filters,String tableName) {
        Map<String,String> supItem = new HashMap<String,String>();
        if(CollectionUtils.isNotEmpty(filters)){
            // one placeholder per filter value; the values are bound as query arguments
            StringBuilder filterValues = new StringBuilder("(");
            for (int i = 0; i < filters.size(); i++){
                filterValues.append("?,");
            }
            // Drops the trailing comma; for two filters "(?,?," becomes "(?,?)". For example,
            // filters "auto" and "night" on "scene" give "select item,item_ch from scene where
            // item in (?,?)".
            filterValues.deleteCharAt(filterValues.length()-1);
            filterValues.append(")");

            SQLiteDatabase database = DBService.getSDReadableDatabase();
            if(database!=null) {
                try {
                    StringBuffer createSql = new StringBuffer();
                    createSql.append("select ").append(ITEM).append(",")
                            .append(ITEM_CH)
                            .append(" from ")
                            .append(tableName)
                            .append(" where ").append(ITEM).append(" in ").append(filterValues.toString());
                    Cursor cursor = database.rawQuery(createSql.toString(), filters.toArray(new String[filters.size()]));
                    while (cursor.moveToNext()) {
                        // Values with no matching row are simply absent from the map. If an item
                        // appears twice, the later row overwrites it.
                        supItem.put(cursor.getString(cursor.getColumnIndex(ITEM)),cursor.getString(cursor.getColumnIndex(ITEM_CH)));
                    }
                    cursor.close();


                } catch (Exception e) {
                    e.printStackTrace();

                } finally {
                    DBService.closeDatabase(database);
                }
            } else {
                // Called even for a null handle, so a read lock taken before a failed open is
                // released.
                DBService.closeDatabase(database);
            }
        }

        return supItem;
    }
}
