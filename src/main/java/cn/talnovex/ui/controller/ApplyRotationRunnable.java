/*
 * Wraps a PictureEditor so its applyRotation call can be handed off as a Runnable; each instance
 * forwards run to that one editor.
 */
package cn.talnovex.ui.controller;

final class ApplyRotationRunnable implements Runnable {
    private final PictureEditor editor;

    private ApplyRotationRunnable(PictureEditor pictureEditor) {
        this.editor = pictureEditor;
    }

    public static Runnable create(PictureEditor pictureEditor) {
        return new ApplyRotationRunnable(pictureEditor);
    }

    @Override // java.lang.Runnable
    public void run() {
        this.editor.applyRotation();
    }
}
