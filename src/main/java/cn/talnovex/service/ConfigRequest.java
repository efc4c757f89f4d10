/*
 * Describes a batch copy of asset files into baseDir/VTMG/. run can clear each target path first,
 * then submits one AssetCopyWorker per file name to the thread pool and gives every worker the
 * total. Workers share completedCount under LOCK, so the last one to finish sends the success
 * callback.
 */
package cn.talnovex.service;

import android.content.Context;
import android.text.TextUtils;

import cn.talnovex.VcameraApp;
import cn.talnovex.service.animation.ThreadPoolManager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

// 配置文件请求类
public class ConfigRequest implements Runnable {
	// 已完成数量的同步锁
	static final Object LOCK = new Object();
	// 是否要先清空该路径所在的文件夹
	private boolean clearFirst;
	// 回调
	CopyListener callback;

	private Context context;

	private String baseDir;
	private String[] files; // 带后缀的文件名称
	 /**
	  * Incremented only by AssetCopyWorker while it holds LOCK.
	  */
	 int completedCount = 0; // 已完成的数量

	/**
	 * 配置文件请求
	 * @param baseDir 存放的路径
	 * @param files 文件的相对路径
	 * @param clearFirst 是否先删除已有的文件
	 * @param callback 回调接口
	 */
	public ConfigRequest(String baseDir, String[] files, boolean clearFirst,
			CopyListener callback) {
		this.context = VcameraApp.getAppContext();
		this.baseDir = baseDir;
		this.files = files;
		this.clearFirst = clearFirst;
		this.callback = callback;

	}

	/**
	 * 删除路径
	 */
	private void deleteRecursively(File fileOrDirectory) {
		// Recurses into directories and deletes each file beneath them; the directories themselves
		// stay.
		if (fileOrDirectory != null && fileOrDirectory.exists()) {
			if (fileOrDirectory.isDirectory()) {
				for (File child : fileOrDirectory.listFiles()) {
					deleteRecursively(child);
				}
			} else {
				fileOrDirectory.delete();
			}
		}
	}

	/**
	 * 拼接新的路径
	 */
	private String buildPath(String filename) {
		// Matches the target layout that AssetCopyWorker writes to; returns null when baseDir is
		// empty.
		return !TextUtils.isEmpty(baseDir) ? baseDir + "/VTMG/" + filename
				: null;
	}

	/**
	 * 获取父路径
	 */
	final String parentPath(String path) {
		// The +1 keeps the trailing slash in the result.
		return path.substring(0, path.lastIndexOf('/') + 1);
	}

	/**
	 * 打开文件流
	 */
	public InputStream openAsset(String filename) throws IOException {
		// Returns null instead of opening a stream when filename is empty.
		return !TextUtils.isEmpty(filename) ? context.getAssets().open(filename,
				Context.MODE_PRIVATE) : null;
	}

	@Override
	public void run() {							//执行复制文件流程
		// 是先删除该路径
		if (clearFirst && files != null && files.length > 0) {
			for (String file : files) {
				if (!TextUtils.isEmpty(file)) {					//如果路径不为空，则删除原来文件夹
					deleteRecursively(new File(buildPath(file)));
				}
			}
		}

		// Passed to each worker, so completion is detected when completedCount equals this length.
		int totalCount = files.length;
		// 执行线程任务
		for (String filename : files) {
			ThreadPoolManager.getInstance().execute(			//线程池操作线程
					new AssetCopyWorker(this, filename, baseDir, totalCount) );
		}
	}

}
