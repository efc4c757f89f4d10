/*
 * Holds an access point's name, APN, proxy host and port; toString prints all four in braces.
 */
package cn.talnovex.service.async;

public class ApnInfo {

    public String name;
    public String apn;
    public String proxy;
    public int port;

    ApnInfo() {

    }

    @Override
    public String toString() {
        return "{name=" + name + ";apn=" + apn + ";proxy=" + proxy + ";port=" + port + "}";
    }
}
