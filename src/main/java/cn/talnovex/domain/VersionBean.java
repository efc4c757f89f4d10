/*
 * Read-only holder of the update server's version answer. It has no setters and no constructor
 * arguments, so the fields keep their defaults (null, 0) until they are written by name.
 */
package cn.talnovex.domain;

/**
 * 服务器返回的版本信息（字段名与json的content中的键相同）
 */
public class VersionBean {

    /** apk文件名 */
    private String name;
    /** 版本号 */
    private int code;
    /** 更新说明 */
    private String description;

    public String getName() {
        return name;
    }

    public int getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }
}
