/*
 * Wraps a PictureEditor so its saveCurrentBitmap call can be handed off as a Runnable; each
 * instance forwards run to that one editor.
 */
package cn.talnovex.ui.controller;

final class SaveCurrentBitmapRunnable implements Runnable {
    private final PictureEditor editor;

    private SaveCurrentBitmapRunnable(PictureEditor pictureEditor) {
        this.editor = pictureEditor;
    }

    public static Runnable create(PictureEditor pictureEditor) {
        return new SaveCurrentBitmapRunnable(pictureEditor);
    }

    @Override // java.lang.Runnable
    public void run() {
        this.editor.saveCurrentBitmap();
    }
}
