/*
 * Builds cache keys from URLs: appendSizeParams adds width and height query parameters, and
 * hashKey turns the MD5 digest of a string into base-36 text.
 */
package cn.talnovex.utils;

import android.text.TextUtils;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class UrlUtils {
	public static String hashKey(String key) {
        byte[] digest = md5(key.getBytes());
        // The digest bytes are read as a signed integer, and abs() keeps the text free of a minus
        // sign.
        return new BigInteger(digest).abs().toString(36);
    }
	
	public static synchronized String hashUrlWithSize(String url, int width, int height) {
		return hashKey(appendSizeParams(url, width, height));
	}
	
	private static byte[] md5(byte[] object) {
		byte[] result = null;
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			digest.update(object);
			result = digest.digest();
		} catch (NoSuchAlgorithmException e) {
			com.b.a.b.c.a(e);
		}
		return result;
	}
	
	public static String appendSizeParams(String url, int width, int height) {
		String result = url;
		if (TextUtils.isEmpty(url)) {
			result = "";
		} else {
			// Both parameters are added when either one is positive: "a.jpg" with 100 and 0 gives
			// "a.jpg?width=100&height=0", and for "a?x=1" a joining & is inserted first.
			if (width > 0 || height > 0) {
				StringBuilder builder = new StringBuilder(url);
				if (!builder.toString().contains("?")) {
					builder.append("?");
				} 
				
				String cur = builder.toString();
				if (!cur.endsWith("&") && !cur.endsWith("?")) {
					builder.append("&");
				}
				
				builder.append("width=").append(width).append("&").append("height=").append(height);
				result = builder.toString();
			}
		}
		
		return result;
	}
}
