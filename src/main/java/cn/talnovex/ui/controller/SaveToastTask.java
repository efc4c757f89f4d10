/*
 * Runnable that calls showSaveToast on the given PictureEditor when run; instances come only from
 * wrap.
 */
package cn.talnovex.ui.controller;

final class SaveToastTask implements Runnable {
	private final PictureEditor target;

	private SaveToastTask(final PictureEditor target) {
		this.target = target;
	}

	public static Runnable wrap(final PictureEditor target) {
		return new SaveToastTask(target);
	}

	@Override
	public void run() {
		target.showSaveToast();
	}
}
