/*
 * Copies one asset file into baseDir/VTMG/ as a pool task of a ConfigRequest. After creating
 * parent directories, it streams the asset into a new file, or skips a target that already exists.
 * It then increments the request's shared completedCount under ConfigRequest.LOCK, and the worker
 * that reaches total calls onCopyFinished(true, true). A failure reports onCopyFinished(false,
 * true).
 */
package cn.talnovex.service;

import com.loader.core.utils.IoUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

// 通过assets复制文件夹或文件夹任务类
class AssetCopyWorker implements Runnable {

	/**
	 * The parent request, which supplies the asset stream, the path helper, the callback and the
	 * shared counter.
	 */
	final ConfigRequest mTask;
	private int total;
	private String fileName;
	private String baseDir;

	public AssetCopyWorker(ConfigRequest task, String filename, String baseDir,
			int total) {
		this.mTask = task;
		this.fileName = filename;
		this.total = total;
		this.baseDir = baseDir;
	}

	@Override
	public void run() {
		InputStream localInput = null;
		FileOutputStream localOutput = null;
		File file = null;
		try {
			// 目标文件路径
			String destPath = new StringBuilder(baseDir).append("/VTMG/")
					.append(fileName).toString();
			// For baseDir "/data/app" and fileName "cfg/a.json", destPath is
			// "/data/app/VTMG/cfg/a.json" and the parent is "/data/app/VTMG/cfg/", with its
			// trailing slash.
			String destParentPath = mTask.parentPath(destPath);
			File destFile = new File(destParentPath);
			// 1.建立所有目录
			if (!destFile.exists() || !destFile.isDirectory()) {
				destFile.mkdirs();
			}
			// 2.拷贝到相应目录
			localInput = mTask.openAsset(fileName);
			file = new File(destPath);
			// An existing target is left untouched but still counts as done, so repeated runs
			// don't rewrite files.
			if (!file.exists()) {
				file.createNewFile();

				localOutput = new FileOutputStream(file);
				byte[] byteData = new byte[1024];
				int bytesRead = -1;
				while ((bytesRead = localInput.read(byteData)) != -1)
					localOutput.write(byteData, 0, bytesRead);
				localOutput.flush();
				localOutput.close();
				localInput.close();
				synchronized (ConfigRequest.LOCK) {
					++mTask.completedCount;
					if (total == mTask.completedCount) {
						if (mTask.callback != null) {
							mTask.callback.onCopyFinished(true, true);
						}
					}
				}
			} else {
				IoUtils.closeQuietly(localInput);
				synchronized (ConfigRequest.LOCK) {
					++mTask.completedCount;
					if (total == mTask.completedCount) {
						if (mTask.callback != null) {
							mTask.callback.onCopyFinished(true, true);
						}
					}
				}
			}
		} catch (Exception e) {
			// localOutput is set only after createNewFile, so the delete below removes only a file
			// that this worker created and began writing.
			IoUtils.closeQuietly(localOutput);
			IoUtils.closeQuietly(localInput);
			// 删除复制了一半的文件，下次启动时重新复制
			if (localOutput != null) {
				file.delete();
			}
			if (mTask.callback != null) {
				mTask.callback.onCopyFinished(false, true);
			}
			e.printStackTrace();
		}
	}
}
