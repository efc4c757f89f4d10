package cn.talnovex.service.animation;

/**
 * Runnable that shows copy result toast.
 */
final class ToastRunnable implements Runnable {
	/** True when copy succeeded. */
	private final boolean showSuccess;

	/**
	 * Creates a toast runnable.
	 * @param showSuccess display flag
	 */
	private ToastRunnable(boolean showSuccess) {
		this.showSuccess = showSuccess;
	}

	/**
	 * Factory method.
	 * @param showSuccess display flag
	 * @return runnable instance
	 */
	public static Runnable create(boolean showSuccess) {
		return new ToastRunnable(showSuccess);
	}

	/** Executes ToastRunnable. */
	@Override
	public void run() {
		CameraConfigCopier.showCopyToast(showSuccess);
	}
}
