/*
 * Uploads a text status with the current bitmap. onShareFinished is throttled to 1.2 seconds; it
 * loads the saved login info and either uploads directly or starts SSO authorisation.
 * Authorisation results come back through onActivityResult into SsoHandler, and through a
 * broadcast receiver that is registered in initViews and unregistered in onDestroy. uploadStatus
 * sends a POST with the picture through HttpRequest. onResponse turns the parsed result into one
 * of four toasts and finishes the activity only on success.
 */
package cn.talnovex.ui;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.widget.Toast;

import cn.talnovex.R;
import cn.talnovex.domain.LoginInfo;
import cn.talnovex.service.async.ConnectionFactory;
import cn.talnovex.service.async.HttpRequest;
import cn.talnovex.service.async.RequestParams;
import cn.talnovex.service.async.Response;
import cn.talnovex.service.async.ResponseListener;
import cn.talnovex.service.response.SinaResponseParser;
import cn.talnovex.service.camera.WeiboLoginListener;
import cn.talnovex.utils.SettingsStore;
import cn.talnovex.utils.ViewUtils;

import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.sso.SsoHandler;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class Share2SinaActivity extends BaseShareActivity implements ResponseListener {
    private WeiboAuth weiboAuth;
    private SsoHandler ssoHandler;
    private HttpRequest uploader;
    LoginInfo loginInfo;
    /**
     * Constructed with this activity at field initialisation. It is registered for the
     * "sina_action"/"sina_category" filter in initViews.
     */
    private BroadcastReceiver receiver = new SinaLoginReceiver(this);

    /**
     * 注册接收新浪登录结果的广播
     */
    private void registerLoginReceiver() {
        ViewUtils.registerReceiver(this, receiver, "sina_action", "sina_category");
    }

    /**
     * 这个函数执行登录功能
     */
    private void startSinaAuth() {
        // The app key, redirect URI and comma-separated permission scope list go into WeiboAuth.
        // SsoHandler then drives authorisation, and WeiboLoginListener receives the outcome.
        weiboAuth = new WeiboAuth(this, "YOUR_SINA_APP_KEY", "http://www.redirect.example",
                "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
        ssoHandler = new SsoHandler(this, weiboAuth);
        ssoHandler.authorize(new WeiboLoginListener(this));
    }

    /**
     * 这个函数执行上传微博功能
     */
    final void uploadStatus() {
        // Nothing is sent without a usable bitmap: a null or recycled bitmap returns early.
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        String content = editText.getText().toString();
        // loginInfo must already be loaded, as onShareFinished does. An invalid login makes this
        // method send nothing and show nothing.
        if (loginInfo.isLoginValid()) {
            // Cancels any upload still in flight, so only the newest request reports to
            // onResponse.
            if (uploader != null) {
                uploader.cancelRequest();
                uploader = null;
            }

            // The bitmap is attached under the part name "pic". The status text and access token
            // are added as POST fields.
            uploader = new HttpRequest(new SinaResponseParser(), bitmap, "pic");
            uploader.setListener(this);
            List<NameValuePair> parameters = new LinkedList<NameValuePair>();
            parameters.add(new BasicNameValuePair("status", content));
            parameters.add(new BasicNameValuePair("access_token", loginInfo.getAccessToken()));
            uploader.setPostParams(parameters);
            RequestParams requestParams = new RequestParams();
            // The endpoint is the server URL from ConnectionFactory followed by the upload path.
            requestParams.put("url", ConnectionFactory.serverUrl(this) + "/2/statuses/upload.json");
            requestParams.put("httpmethod", "POST");
            uploader.execute(new RequestParams[]{requestParams});
        }

    }

    @Override
    public void onResponse(Response rsp) {
        // Only HTTP 200 goes on to inspect the parsed data; any other status shows send_failed.
        if (rsp.getCode() == HttpStatus.SC_OK) {
            int errorCode = 0;
            // errorCode stays 0 unless the parser produced an Integer. Success is judged from the
            // data's string form, so only a value reading exactly "000000" counts as success. An
            // Integer 21302 selects share_blocked, and every other value selects share_failed.
            if (rsp.getData() instanceof Integer) {
                errorCode = (Integer) rsp.getData();
            }
            String errMsg = String.valueOf(rsp.getData());
            if ("000000".equals(errMsg)) {
                Toast.makeText(this, R.string.share_sucess, Toast.LENGTH_SHORT).show();
                finish();
            } else {
                if (errorCode == 21302) {
                    Toast.makeText(this, R.string.share_blocked, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this, R.string.share_failed, Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            Toast.makeText(this, R.string.send_failed, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onShareFinished() {
        // Calls within 1200 ms of the last accepted one are ignored, the same throttle as the
        // Qzone screen.
        if (System.currentTimeMillis() - startTime > 1200) {
            startTime = System.currentTimeMillis();
            // Reloaded from SettingsStore on each accepted call, so whatever login is stored at
            // that moment decides between uploading and authorising.
            loginInfo = SettingsStore.loadLoginInfo(this);
            if (loginInfo.isLoginValid()) {
                uploadStatus();
            } else {
                startSinaAuth();
            }
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        registerLoginReceiver();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // ssoHandler exists only after startSinaAuth has run; until then, results reaching this
        // method are not forwarded.
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(receiver);
        super.onDestroy();
    }

}
