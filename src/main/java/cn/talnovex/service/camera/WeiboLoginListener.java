/*
 * Handles the Weibo authorization result. A valid token is copied into a LoginInfo, broadcast and
 * saved through SettingsStore. An invalid one shows a long toast with the failure text and any
 * returned code, and cancellation and SDK exceptions are ignored.
 */
package cn.talnovex.service.camera;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import cn.talnovex.R;
import cn.talnovex.domain.LoginInfo;
import cn.talnovex.utils.SettingsStore;
import cn.talnovex.utils.ViewUtils;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

//微博的事件回调
public class WeiboLoginListener implements WeiboAuthListener {

    
	// 认证token
    private Oauth2AccessToken token;
    
    /**
     * Used only to read the failure string and show the toast.
     */
    private Context context;
        
	public WeiboLoginListener(Context context){
		this.context = context;
	}
	
    @Override
    public void onComplete(Bundle values) {
    	 // 从 Bundle 中解析 Token
        token = Oauth2AccessToken.parseAccessToken(values);
        // An invalid session falls to the else branch, which reads any code value from the same
        // bundle.
        if (token.isSessionValid()) {
        	LoginInfo loginInfo = new LoginInfo();
        	loginInfo.setAccessToken(token.getToken());
        	loginInfo.setExpiresTime(token.getExpiresTime()); 
        	loginInfo.setUID(token.getUid());
        	ViewUtils.sendBroadcastWithSerializable("sina_action", "sina_category", "sina_type", loginInfo);
        	SettingsStore.saveLoginInfo(loginInfo);
        } else {
            String code = values.getString("code");
            String message = context.getResources().getString(R.string.weibosdk_demo_toast_auth_failed);
            if (!TextUtils.isEmpty(code)) {
                message = message + "\nObtained the code: " + code;
            }
            Toast.makeText(context, message, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Cancelling changes no state and shows nothing.
     */
    @Override
    public void onCancel() {
    }

    @Override
    public void onWeiboException(WeiboException e) {
    }

}
