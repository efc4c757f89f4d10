package cn.talnovex.service.listener;

/**
 * What a screen with a title bar does on its clicks: back, send, and the share start/finish steps.
 */
public interface TitlebarListener {

    void goBack();

    void onSubmit();

    void onShareStarted();

    void onShareFinished();
}
