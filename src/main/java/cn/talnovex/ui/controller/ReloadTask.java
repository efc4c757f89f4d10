/*
 * Runnable that startAdjust starts on a new thread; it calls saveAndReload with flag true when the
 * adjustment type changed, so the current bitmap is saved as the base first.
 */
package cn.talnovex.ui.controller;

final class ReloadTask implements Runnable {

    private final PictureEditor editor;
    private final boolean flag;

    private ReloadTask(PictureEditor editor, boolean flag) {
        this.editor = editor;
        this.flag = flag;
    }

    public static Runnable of(PictureEditor editor, boolean flag) {
        return new ReloadTask(editor, flag);
    }

    @Override
    public void run() {
        editor.saveAndReload(flag);
    }
}
