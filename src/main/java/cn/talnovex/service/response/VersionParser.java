/*
 * Parses the version reply: only when code is 200 and msg is exactly OK! is the content object
 * mapped to a VersionBean with Gson, otherwise null is returned. A missing code or msg throws
 * JSONException.
 */
package cn.talnovex.service.response;

import cn.talnovex.domain.VersionBean;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class VersionParser implements ResponseParser {

    @Override
    public Object parse(String response) throws JSONException {
    	JSONObject json = new JSONObject(response);
    	
    	int code = json.getInt("code");
    	String msg = json.getString("msg");
    	VersionBean version = null;
    	if(code == 200 && "OK!".equals(msg)) {
    		json = json.getJSONObject("content");
    		
    		Gson gson = new Gson();
    		version = gson.fromJson(json.toString(), VersionBean.class);
    	}
    	
    	return version;
    }
}
