/*
 * Base for picture-sharing screens. initViews reads share_type and picture from the launching
 * intent, sets the title bar text for types 0 to 3, and decodes the picture file into the preview.
 * onCreate calls registerWxApi after super.onCreate, so wxApi is created after view setup.
 * onSubmit forwards to onShareFinished, and onShareStarted is left empty for subclasses to fill.
 */
package cn.talnovex.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;

import cn.talnovex.R;
import cn.talnovex.service.listener.TitlebarListener;
import cn.talnovex.ui.view.CustomEditView;
import cn.talnovex.ui.view.Titlebar;
import cn.talnovex.utils.BitmapUtils;

/**
 * 图片分享基类
 */
public abstract class BaseShareActivity extends TitleActivity implements TitlebarListener {

    protected CustomEditView editText;
    protected ImageView imageView;
    protected Bitmap bitmap;
    protected String picturePath;
    protected long startTime = 0;
    /**
     * Stays -1 when the intent has no share_type; then neither the title nor the right-hand text
     * is set.
     */
    protected int shareType = -1;

    @Override
    public void onShareStarted() {
    }

    @Override
    public void onSubmit() {
        onShareFinished();
    }

    @Override
    public void goBack() {
        finish();
    }

    @Override
    protected int getLayoutId() {
        return 2130903071;
    }

    @Override
    protected void initViews() {
        editText = (CustomEditView) findViewById(R.id.share_et);
        imageView = (ImageView) findViewById(R.id.share_iv);
        // The title bar is looked up and given this listener here, because this initViews does not
        // call super.initViews.
        titlebar = (Titlebar) findViewById(R.id.title_bar);
        titlebar.setListener(this);
        titlebar.setLeftIv(2130837759);
        Intent intent = getIntent();
        if (intent != null) {
            shareType = intent.getIntExtra("share_type", -1);
            int publishResId = -1;
            if (shareType == 0) {
                publishResId = 2131034295;
            } else if (1 == shareType) {
                publishResId = 2131034299;
            } else if (2 == shareType) {
                publishResId = 2131034298;
            } else if (3 == shareType) {
                publishResId = 2131034297;
            }
            if (publishResId != -1) {
                titlebar.setTitleName(publishResId);
                titlebar.setRightTxt(2131034294);
            }

            picturePath = intent.getStringExtra("picture");
            if (!TextUtils.isEmpty(picturePath)) {
                // The decoded bitmap is kept in a field for subclasses, and the edit box gets its
                // default text only when a picture exists.
                bitmap = BitmapUtils.decodeFile(picturePath);
                imageView.setImageBitmap(bitmap);
                editText.setText(2131034289);
            } else {// no image. No place to be.
                finish();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerWxApi();
    }

}
