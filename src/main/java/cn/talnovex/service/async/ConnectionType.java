package cn.talnovex.service.async;

public enum ConnectionType {
    /**
     * 无网络
     */
    NOTHING,
    /**
     * 2G or 3G
     */
    MOBILE,
    /**
     * WIFI
     */
    WIFI
}
