/*
 * Lazily created singleton in front of TDPreviewSize: callers save a camera's supported preview
 * sizes under its camera id and fetch that table's create SQL, and both calls go straight to the
 * single dao it holds.
 */
package cn.talnovex.service;

import android.hardware.Camera;

import cn.talnovex.dao.TDPreviewSize;

import java.util.List;

public class PreviewSizeStore {

    private PreviewSizeStore() {
    }

    // 数据库操作
    private TDPreviewSize dao = new TDPreviewSize();

    private static PreviewSizeStore instance;

    public static PreviewSizeStore getInstance() {
        if (instance == null) {
            instance = new PreviewSizeStore();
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
