/*
 * Lazily created singleton in front of TDPicSizes: callers save a camera's supported picture sizes
 * under its camera id and fetch the table's create SQL, and both calls go straight to the one dao
 * instance.
 */
package cn.talnovex.service;

import android.hardware.Camera;

import cn.talnovex.dao.TDPicSizes;

import java.util.List;

public class PicSizesTableSql {

    private PicSizesTableSql() {
    }

    // 数据库操作
    private TDPicSizes dao = new TDPicSizes();

    private static PicSizesTableSql instance;

    public static PicSizesTableSql getInstance() {
        if (instance == null) {
            instance = new PicSizesTableSql();
        }
        return instance;
    }

    public void saveSizes(List<Camera.Size> sizes, int cameraId) {
        dao.insertListSize(sizes, cameraId);
    }

    public String getCreateSQL() {
        return dao.getCreateSQL();
    }
}
