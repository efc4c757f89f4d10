/*
 * String-keyed bag of request arguments, such as the url and httpmethod entries that HttpRequest
 * reads.
 */
package cn.talnovex.service.async;

import java.util.HashMap;

/**
 * 参数封装对象
 * <p>
 * 将发动网络请求的参数封装成HashMap的形式传递给异步任务
 * </p>
 */
public class RequestParams {
    private HashMap<String, Object> params = null;

    public RequestParams() {
        params = new HashMap<String, Object>();
    }

    public Object get(String key) {
        return params.get(key);
    }

    public void put(String key, Object object) {
        params.put(key, object);
    }

    /**
     * Returns null both for an absent key and for a stored null; any other value goes through
     * toString.
     */
    public String getString(String key) {
        Object obj = get(key);
        return obj == null ? null : obj.toString();
    }

}
