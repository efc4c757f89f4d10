/*
 * Reads error_code from a JSON reply and returns it as an Integer for 21327, 21332 or 21302. Other
 * replies return the resultCode string, which is set to 000000 when error_code is missing; a null
 * reply returns resultCode unchanged.
 */
package cn.talnovex.service.response;

import com.sina.weibo.sdk.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class SinaResponseParser extends BaseParser {

    @Override
    public Object parse(String response) throws JSONException {
        if (response != null) {          
            JSONObject json = new JSONObject(response);
            int return_code = json.optInt("error_code", -1);
            LogUtil.d("Parser", " return_code :" + return_code + "，msg:" + json.optString("error", ""));            
            if (21327 == return_code) {
                return 21327;
            } else if (21332 == return_code) {
            	return 21332;
            } else if (21302 == return_code) {
            	return 21302;
            }  else if (return_code == -1) {
            	// This class never resets the field, so after one reply without error_code the
            	// instance keeps returning 000000.
            	resultCode = "000000";
            }
        } 
        return resultCode;
    }
}
