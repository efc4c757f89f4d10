/*
 * Wraps a PictureEditor so its saveAndRefresh call can be handed off as a Runnable; each instance
 * forwards run to that one editor.
 */
package cn.talnovex.ui.controller;

final class SaveAndRefreshRunnable implements Runnable {
    private final PictureEditor editor;

    private SaveAndRefreshRunnable(PictureEditor pictureEditor) {
        this.editor = pictureEditor;
    }

    public static Runnable create(PictureEditor pictureEditor) {
        return new SaveAndRefreshRunnable(pictureEditor);
    }

    @Override // java.lang.Runnable
    public void run() {
        this.editor.saveAndRefresh();
    }
}
