/*
 * Base activity that finds the Titlebar in its layout, registers itself as that bar's listener and
 * routes the three title bar clicks to overridable hooks: left goes to goBack, the right icon to
 * onShareStarted and the right text to onSubmit.
 */
package cn.talnovex.ui;

import cn.talnovex.R;
import cn.talnovex.service.camera.TitlebarCallback;
import cn.talnovex.service.listener.TitlebarListener;
import cn.talnovex.ui.view.Titlebar;

/**
 * 带标题栏的Activity基类
 */
public abstract class TitleActivity extends BaseActivity implements TitlebarListener, TitlebarCallback {

    protected Titlebar titlebar;

    @Override
    protected void initViews() {
        titlebar = (Titlebar) findViewById(R.id.title_bar);
        titlebar.setListener(this);
    }

    @Override
    public void onLeftClick() {
        goBack();
    }

    @Override
    public void onRightIconClick() {
        onShareStarted();
    }

    @Override
    public void onRightTextClick() {
        onSubmit();
    }

    @Override
    public void goBack() {
    }

    @Override
    public void onSubmit() {
    }

    @Override
    public void onShareStarted() {
    }

    @Override
    public void onShareFinished() {
    }
}
