package cn.talnovex.service.camera;

/**
 * Clicks on the title bar's left icon, right icon and right text (Titlebar.onClick).
 */
public interface TitlebarCallback {

    void onLeftClick();

    void onRightIconClick();

    void onRightTextClick();
}
