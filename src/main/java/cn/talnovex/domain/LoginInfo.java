/*
 * Serializable login record holding a user id, an access token and an expiry time in milliseconds.
 */
package cn.talnovex.domain;

import android.text.TextUtils;

import java.io.Serializable;

public class LoginInfo implements Serializable {

	private static final long serialVersionUID = -3449382709440377132L;
	private String access_token;
	private Long expiresTime;
	private String uid;

	public String getAccessToken() {
		return access_token;
	}

	public Long getExpiresTime() {
		return expiresTime;
	}

	public String getUID() {
		return uid;
	}

	/**
	 * Valid when uid and token are both non-empty and the expiry is either 0, meaning no expiry,
	 * or still ahead of the current time. A null expiry throws while unboxing; the catch turns
	 * that into false.
	 */
	public boolean isLoginValid() {
		boolean isValid = false;
		try {
			if (!TextUtils.isEmpty(uid) && !TextUtils.isEmpty(access_token)) {
				isValid = (expiresTime == 0) || (System.currentTimeMillis() < expiresTime);
			}
		} catch (Throwable t) {
			t.printStackTrace();
		}
		return isValid;
	}

	public void setAccessToken(String token) {
		this.access_token = token;
	}

	public void setExpiresTime(Long expiresTime) {
		this.expiresTime = expiresTime;
	}

	public void setUID(String uid) {
		this.uid = uid;
	}
}
