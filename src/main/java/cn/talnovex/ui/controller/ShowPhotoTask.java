/*
 * Runnable that calls showPhoto on the given PictureEditor when run; instances come only from
 * wrap.
 */
package cn.talnovex.ui.controller;

final class ShowPhotoTask implements Runnable {
	private final PictureEditor target;

	private ShowPhotoTask(final PictureEditor target) {
		this.target = target;
	}

	public static Runnable wrap(final PictureEditor target) {
		return new ShowPhotoTask(target);
	}

	@Override
	public void run() {
		target.showPhoto();
	}
}
