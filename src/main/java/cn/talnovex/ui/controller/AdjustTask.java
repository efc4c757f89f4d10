/*
 * Wraps a PictureEditor so that, when posted to the handler after background adjustment, it calls
 * showAdjust.
 */
package cn.talnovex.ui.controller;

final class AdjustTask implements Runnable {

    private final PictureEditor editor;

    private AdjustTask(PictureEditor editor) {
        this.editor = editor;
    }

    public static Runnable of(PictureEditor editor) {
        return new AdjustTask(editor);
    }

    @Override
    public void run() {
        editor.showAdjust();
    }
}
