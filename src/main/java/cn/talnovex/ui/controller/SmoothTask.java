/*
 * Wraps a PictureEditor so that, when posted to the handler after a background resize, it calls
 * showSmooth.
 */
package cn.talnovex.ui.controller;

final class SmoothTask implements Runnable {

    private final PictureEditor editor;

    private SmoothTask(PictureEditor editor) {
        this.editor = editor;
    }

    public static Runnable of(PictureEditor editor) {
        return new SmoothTask(editor);
    }

    @Override
    public void run() {
        editor.showSmooth();
    }
}
