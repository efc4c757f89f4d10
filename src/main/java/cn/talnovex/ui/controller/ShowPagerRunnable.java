/*
 * Wraps a PictureEditor so its showPager call can be handed off as a Runnable; each instance
 * forwards run to that one editor.
 */
package cn.talnovex.ui.controller;

final class ShowPagerRunnable implements Runnable {
    private final PictureEditor editor;

    private ShowPagerRunnable(PictureEditor pictureEditor) {
        this.editor = pictureEditor;
    }

    public static Runnable create(PictureEditor pictureEditor) {
        return new ShowPagerRunnable(pictureEditor);
    }

    @Override // java.lang.Runnable
    public void run() {
        this.editor.showPager();
    }
}
