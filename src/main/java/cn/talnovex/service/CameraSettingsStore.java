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

    public String getSetting(int type, int textID) {
        return dao.getData(type, textID);
    }

    public void setSetting(int type, String data, int copyTime) {
        dao.insertData(type, data, copyTime);
    }

    public String getCreateSQL(){
    	return dao.getCreateSQL();
    }
}
