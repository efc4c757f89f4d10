/*
 * Sends the inherited bitmap as an image message, with the app name as title and the typed text,
 * or a default line, as description. Share type 2 goes to the timeline scene and any other type to
 * the session scene.
 */
package cn.talnovex.wxapi;

import android.text.Editable;
import android.text.TextUtils;
import android.widget.Toast;

import cn.talnovex.R;
import cn.talnovex.ui.BaseShareActivity;

import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXImageObject;
import com.tencent.mm.sdk.openapi.WXMediaMessage;

/**
 * 分享到微信好友(share_type 1)或朋友圈(share_type 2)
 */
public class WXEntryActivity extends BaseShareActivity {

    @Override
    public void onShareFinished() {
        if (System.currentTimeMillis() - startTime > 1200) {
            // The clock resets before the bitmap check, so even a call that finds no usable bitmap
            // starts a new 1200 ms window.
            startTime = System.currentTimeMillis();
            if (bitmap == null || bitmap.isRecycled()) {
                return;
            }
            Editable editable = editText.getText();
            WXMediaMessage message = new WXMediaMessage(new WXImageObject(bitmap));
            message.title = getResources().getString(R.string.app_name);
            message.description = editable != null && !TextUtils.isEmpty(editable.toString()) ? editable.toString()
                    : getResources().getString(R.string.def_share_content);
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = "img" + System.currentTimeMillis();
            req.message = message;
            req.scene = shareType == 2 ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
            // Only an accepted request closes the screen; on failure the screen stays open so the
            // user can try again.
            if (wxApi.sendReq(req)) {
                Toast.makeText(this, R.string.share_sucess, Toast.LENGTH_SHORT).show();
                finish();
            } else {
                Toast.makeText(this, R.string.share_failed, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
