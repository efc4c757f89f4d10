/*
 * Downloads an update APK in three parallel byte ranges. If all three parts succeed and the
 * archive's package name and signatures match the installed app, it opens the system installer and
 * exits the app. doInBackground runs download on a worker thread: one GET gives the length, the
 * target file is recreated at that size, and three DownloadThreads fill their slices while this
 * task waits on the finished latch. The threads report back through the package-private finished
 * and doneParts fields and the buildUrl and buildFilePath helpers. onPostExecute then acts on
 * status 1 (install) or 2 (failure toast) on the UI thread.
 */
package cn.talnovex.service.component;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.Toast;

import cn.talnovex.VcameraApp;
import cn.talnovex.service.async.ConnectionFactory;
import cn.talnovex.utils.FileDirProvider;

import com.loader.core.utils.IoUtils;

import java.io.File;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

public class UpdateDownloader extends AsyncTask<String, Integer, Integer> {
	/**
	 * Counted down by each part thread when it ends, whatever its result.
	 */
	final CountDownLatch finished = new CountDownLatch(3);
	Context context;
	HttpURLConnection connection;
	private String apkName;
	/**
	 * Raised only by part threads that got a 206 reply and wrote their whole stream; download
	 * treats 3 as a complete file.
	 */
	final AtomicInteger doneParts = new AtomicInteger();
	
	public UpdateDownloader(Context context) {
		super();
		this.context = context;
	}
	
	final URL buildUrl(String fileName) {
		URL url = null;
		try {
			url = new URL(ConnectionFactory.serverUrl(context) + "/files/" + fileName);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		return url;
	}
	
	final String buildFilePath(String fileName) {
		return new StringBuilder(FileDirProvider.getStorageRoot())
		.append("/VTMG/apk/")
		.append(fileName).toString();
	}
	
	protected Integer download(String... fileName) {
		RandomAccessFile accessFile = null;
		try {
			apkName = fileName[0];
			// Refuses a null name or one with a directory part, so the name can only point to a
			// file directly under the server's files folder and the local apk folder; a/b.apk, for
			// example, has the name b.apk and is refused.
			if (apkName == null || !new File(apkName).getName().equals(apkName)) {
				return 2;
			}
			URL url = buildUrl(apkName);
			connection = ConnectionFactory.openConnection(url, context);
			if (connection != null) {
				connection.setRequestMethod("GET");
				connection.setRequestProperty("User-Agent",
						"Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1; SV1)");
				// This request supplies only the status and Content-Length; its body is not read,
				// and the parts fetch the bytes through their own ranged requests.
				if(200 == connection.getResponseCode()){
					int filelength = connection.getContentLength(); //获取文件大小 
					String filePath = buildFilePath(apkName);
					File file = new File(filePath);
					if(file.exists()) {
						file.delete();
					}
					//根据指定的文件大小创建一个相同大小的文件
					file.getParentFile().mkdirs();
					accessFile = new RandomAccessFile(filePath, "rwd");
					// Presizing the file lets each part seek to its own offset and write in any
					// order.
					accessFile.setLength(filelength);

					//step3:根据文件的大小计算每个线程下载文件的开始位置和结束位置
					int blocksize = filelength/3;	//设置每条线程下载的文件大小  
					for (int i = 0; i < 3; i++) {
						int startPosition = i*blocksize;
						int endPosition = (i+1)*blocksize;
						// The last part ends at filelength, which picks up the bytes left over by
						// the integer division; with filelength 10, blocksize is 3 and the parts
						// are 0-3, 3-6 and 6-10.
						if(i == (3-1)){
							endPosition = filelength;
						}
						//step4:开启三条线程进行下载数据
						DownloadThread downloadThread = new DownloadThread(this, apkName, startPosition, endPosition); 
						downloadThread.start();
					}//end of for 
					// Waits for the three part threads to end.
					finished.await();
				}
			}
			// 是否下载完成
			if(doneParts.get() == 3) {
				// doneParts can reach 3 only after a 200 reply opened accessFile, so it is not
				// null here.
				accessFile.close();
				return 1;
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			IoUtils.closeQuietly(accessFile);
			if (connection != null) {
				connection.disconnect();
			}
		}
		// Status 2 covers a refused name, no connection, a non-200 reply, a part that did not
		// finish, or any exception.
		return 2;
	}
	
	
	protected void handleResult(Integer status) {
		switch (status) {
		case 1: 
			installApk(apkName);
			break; 		
		case 2:
			Toast.makeText(context, 2131034131, Toast.LENGTH_SHORT).show();
			break;
		}
	}


	/**
	 * 安装apk
	 */
	public void installApk(String filePath) {
		// The file is found from the apkName field set in download; handleResult passes the same
		// name as the argument.
		File apkfile = new File(buildFilePath(apkName));
		// Installs only an archive that parses, has the app's own package name and carries the
		// same signatures as the installed app; otherwise the failure toast shows.
		if (!hasOwnSignature(apkfile)) {
			Toast.makeText(context, 2131034131, Toast.LENGTH_SHORT).show();
			return;
		}
		Intent intent = new Intent();
		intent.setAction("android.intent.action.VIEW");
		intent.setDataAndType(Uri.fromFile(apkfile), "application/vnd.android.package-archive");
		
		// After the installer is launched the app exits, and the cast on the next line needs
		// context to be an Activity.
		context.startActivity(intent);
		((VcameraApp) ((Activity)context).getApplication()).exit();
	}

	private boolean hasOwnSignature(File apkfile) {
		try {
			PackageManager pm = context.getPackageManager();
			// The package manager returns null for a file it cannot parse, and the check below
			// treats that as a mismatch.
			PackageInfo archive = pm.getPackageArchiveInfo(apkfile.getPath(), PackageManager.GET_SIGNATURES);
			PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
			// Arrays.equals compares the Signature arrays element by element in order, so the
			// archive must carry the installed package's signatures in the same order.
			return archive != null && archive.signatures != null && archive.signatures.length > 0
					&& context.getPackageName().equals(archive.packageName)
					&& Arrays.equals(archive.signatures, installed.signatures);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
	
	@Override
	protected Integer doInBackground(String... params) {
		// Runs off the UI thread, so the latch wait in download does not block the interface.
		return download(params);
	}

	@Override
	protected void onPostExecute(Integer status) {
		handleResult(status);
	}

}
