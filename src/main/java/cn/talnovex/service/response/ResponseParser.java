/*
 * Turns a raw response string into a result object and may throw JSONException.
 */
package cn.talnovex.service.response;

import org.json.JSONException;

public interface ResponseParser {
    Object parse(String response) throws JSONException;
}
