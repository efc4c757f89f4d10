/*
 * A lazily created single instance that reads and writes camera settings through a TDCamera
 * object, keyed by setting type and camera facing, and that also exposes that object's
 * create-table SQL.
 */
package cn.talnovex.service;

import cn.talnovex.dao.TDCamera;

public class CameraSettingsStore {

    private CameraSettingsStore() {
    }

    // 数据库操作
    private TDCamera dao = new TDCamera();

    private static CameraSettingsStore instance;

    public static CameraSettingsStore getInstance() {
        if (instance == null) {
            instance = new CameraSettingsStore();
        }
        return instance;
    }

    public String getSetting(int type, int cameraFacing) {
        return dao.getData(type, cameraFacing);
    }

    public void setSetting(int type, String data, int cameraFacing) {
        dao.insertData(type, data, cameraFacing);
    }

    public String getCreateSQL(){
    	return dao.getCreateSQL();
    }
}
