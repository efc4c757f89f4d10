/*
 * Wraps a PictureEditor so its applyEffect call can be handed off as a Runnable; each instance
 * forwards run to that one editor.
 */
package cn.talnovex.ui.controller;

final class ApplyEffectRunnable implements Runnable {
    private final PictureEditor editor;

    private ApplyEffectRunnable(PictureEditor pictureEditor) {
        this.editor = pictureEditor;
    }

    public static Runnable create(PictureEditor pictureEditor) {
        return new ApplyEffectRunnable(pictureEditor);
    }

    @Override // java.lang.Runnable
    public void run() {
        this.editor.applyEffect();
    }
}
