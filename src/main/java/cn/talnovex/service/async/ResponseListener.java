/*
 * A single-method callback through which a Response object is handed to whoever registered it.
 */
package cn.talnovex.service.async;

public interface ResponseListener {

    void onResponse(Response response);

}
