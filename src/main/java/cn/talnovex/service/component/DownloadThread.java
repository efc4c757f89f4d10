/*
 * Downloads one byte range of an update file into the shared target file at its own offset, as one
 * of the part threads UpdateDownloader starts. It gets the URL and local path from the owner and
 * sends a Range request. Only a 206 Partial Content reply is copied into the file from start
 * onward, and only then is the owner's doneParts raised. The finally block counts down the owner's
 * finished latch in every case, and the owner waits on that latch.
 */
package cn.talnovex.service.component;

import cn.talnovex.service.async.ConnectionFactory;

import com.loader.core.utils.IoUtils;

import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

class DownloadThread extends Thread {
	String fileName;
	int start;
	int end;
	final UpdateDownloader owner;

	public DownloadThread(UpdateDownloader owner, String fileName, int start, int end) {
		super();
		this.owner = owner;
		this.fileName = fileName;
		this.start = start;
		this.end = end;
	}

	public void run() {
		InputStream is = null;
		RandomAccessFile threadFile = null;
		try {
			URL url = owner.buildUrl(fileName);
			HttpURLConnection connection = ConnectionFactory.openConnection(url, owner.context);
			String filePath = owner.buildFilePath(fileName);
			if(connection != null) {
				connection.setRequestMethod("GET");
				connection.setConnectTimeout(5*1000);
				connection.setRequestProperty("User-Agent",
						"Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1; SV1)");
				connection.setRequestProperty("Range", "bytes="+start+"-"+end);
				// Any other status, a full 200 included, writes nothing, so doneParts stays below
				// the three that the owner checks for.
				if(HttpURLConnection.HTTP_PARTIAL == connection.getResponseCode()){
					is = connection.getInputStream();
					threadFile = new RandomAccessFile(filePath, "rwd");
					threadFile.seek(start); //移动到线程下载的位置

					byte[] buffer = new byte[1024];
					int size = 0;
					while((size=is.read(buffer))!=-1) {
						threadFile.write(buffer, 0, size);
					}
					threadFile.close();
					is.close();
					owner.doneParts.incrementAndGet();
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			IoUtils.closeQuietly(threadFile);
			IoUtils.closeQuietly(is);
			// Each part signals when it ends, so the waiter wakes and checks the count.
			owner.finished.countDown();
		}
	}

}
