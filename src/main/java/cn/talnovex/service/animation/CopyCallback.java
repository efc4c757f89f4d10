package cn.talnovex.service.animation;

import cn.talnovex.service.CopyListener;
import cn.talnovex.utils.thread.MainThreadPoster;

/**
 * Posts copy result back to the main thread.
 */
final class CopyCallback implements CopyListener {
	/** Main-thread handler. */
	private final MainThreadPoster handler;

	/**
	 * Creates a callback.
	 * @param handler handler wrapper
	 */
	private CopyCallback(MainThreadPoster handler) {
		this.handler = handler;
	}

	/**
	 * Wraps a handler in a CopyListener.
	 * @param handler handler wrapper
	 * @return listener instance
	 */
	public static CopyListener of(MainThreadPoster handler) {
		return new CopyCallback(handler);
	}

	/** {@inheritDoc} */
	@Override
	public void onCopyFinished(boolean isSuccess, boolean isFinished) {
		CameraConfigCopier.postCopyResult(handler, isSuccess, isFinished);
	}
}
