/*
 * Wraps a PictureEditor so its applyResize call can be handed off as a Runnable; each instance
 * forwards run to that one editor.
 */
package cn.talnovex.ui.controller;

final class ApplyResizeRunnable implements Runnable {
    private final PictureEditor editor;

    private ApplyResizeRunnable(PictureEditor pictureEditor) {
        this.editor = pictureEditor;
    }

    public static Runnable create(PictureEditor pictureEditor) {
        return new ApplyResizeRunnable(pictureEditor);
    }

    @Override // java.lang.Runnable
    public void run() {
        this.editor.applyResize();
    }
}
