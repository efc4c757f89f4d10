/*
 * Shares the edited text and picture to Qzone. onShareFinished is throttled to once per 1.2
 * seconds via startTime; it builds a parameter Bundle in shareToQzone and runs a QzoneShareTask on
 * a new thread. toastOnUiThread lets that background work show messages by posting a
 * QzoneToastTask to the activity's UI thread.
 */
package cn.talnovex.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.widget.Toast;

import cn.talnovex.R;

import com.tencent.tauth.Tencent;

import java.util.ArrayList;

public class Share2QzoneActivity extends BaseShareActivity {
    Toast toast = null;
    Tencent tencent;

    private void shareInBackground(Bundle params) {
        new Thread(new QzoneShareTask(this, this, params)).start();
    }

    /**
     * The summary falls back to the def_share_content string when the text field is null or empty.
     * The title is always the app name.
     */
    private void shareToQzone() {
        Editable editable = editText.getText();
        String defaultContent = getResources().getString(R.string.def_share_content);
        String summary = (editable != null && !TextUtils.isEmpty(editable.toString()) ? editable.toString()
                : defaultContent);
        Bundle params = new Bundle();
        String title = this.getResources().getString(R.string.app_name);
        params.putInt("req_type", 1);
        params.putString("title", title);
        params.putString("summary", summary);
        params.putString("targetUrl", "http://m.weibo.com".trim());
        ArrayList<String> imageUrls = new ArrayList<String>();
        // With no picturePath, the imageUrl list is sent empty rather than left out of the bundle.
        if (!TextUtils.isEmpty(picturePath)) {
            imageUrls.add(picturePath);
        }
        params.putStringArrayList("imageUrl", imageUrls);
        shareInBackground(params);
    }

    public void toastOnUiThread(Activity act, final String text) {
        act.runOnUiThread(new QzoneToastTask(this, act, text));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onShareFinished() {
        // Example: taps at 0 ms and 800 ms share once. A tap at 1300 ms shares again, because more
        // than 1200 ms have passed since the last accepted one.
        if (System.currentTimeMillis() - startTime > 1200) {
            startTime = System.currentTimeMillis();
            shareToQzone();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The Tencent instance is created before super.onCreate runs, so it already exists during
        // the base class's creation steps.
        tencent = Tencent.createInstance("YOUR_QZONE_APP_ID", this);
        super.onCreate(savedInstanceState);
    }
}
