package cn.talnovex.service.animation;

import android.widget.Toast;

import cn.talnovex.R;
import cn.talnovex.VcameraApp;
import cn.talnovex.dao.constant.ConstantData;
import cn.talnovex.service.ConfigRequest;
import cn.talnovex.service.ConfigRequestBuilder;
import cn.talnovex.service.CopyListener;
import cn.talnovex.utils.FileDirProvider;
import cn.talnovex.utils.SettingsStore;
import cn.talnovex.utils.thread.MainThreadPoster;

/**
 * Copies camera config files and shows the result.
 */
public class CameraConfigCopier {
	/** Singleton instance. */
	private static CameraConfigCopier instance;

	/**
	 * Returns the shared instance.
	 * @return the configured instance
	 */
	public static CameraConfigCopier getInstance() {
		if (instance == null) {
			instance = new CameraConfigCopier();
		}
		return instance;
	}

	/** Triggers config copy work. */
	public void copyConfigFiles() {
		boolean firstRun = !SettingsStore.getBoolean("copy_file");
		if (firstRun) {
			SettingsStore.putBoolean("copy_file", true);
		}
		CopyListener callback = CopyCallback.of(new MainThreadPoster());
		ConfigRequest request = new ConfigRequestBuilder()
				.setFiles(ConstantData.CONFIG_FILES)
				.setPath(FileDirProvider.getExternalStoragePath())
				.setClearFirst(firstRun)
				.setCallback(callback)
				.build();
		ThreadPoolManager.getInstance().runInNewThread(request);
	}

	/**
	 * Posts toast result to main thread.
	 * @param poster handler wrapper
	 * @param isSuccess result flag that picks the toast text
	 * @param isFinished second result flag, not used here
	 */
	static void postCopyResult(MainThreadPoster poster, boolean isSuccess, boolean isFinished) {
		poster.post(ToastRunnable.create(isSuccess));
	}

	/**
	 * Shows a toast based on copy outcome.
	 * @param success true when copy succeeded
	 */
	static void showCopyToast(boolean success) {
		Toast.makeText(
				VcameraApp.getAppContext(),
				success ? R.string.copy_config_ok : R.string.copy_config_failed,
				Toast.LENGTH_SHORT
		).show();
	}
}
