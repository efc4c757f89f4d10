package cn.talnovex.service.component;

import cn.talnovex.service.http.ConnectionFactory;

import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.URL;

/**
 * Downloads one byte range of the APK and writes it at its offset in the shared file.
 */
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
		try {
			URL url = owner.buildUrl(fileName);
			// Stores the connection in the shared owner field, so the three threads overwrite each
			// other's reference.
			owner.connection = ConnectionFactory.openConnection(url, owner.context);
			String filePath = owner.buildFilePath(fileName);
			if(owner.connection != null) {
				owner.connection.setRequestMethod("GET");
				owner.connection.setConnectTimeout(5*1000);
				owner.connection.setRequestProperty("User-Agent",
						"Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1; SV1)");
				// Range ends are inclusive, so neighbouring parts overlap by one byte that is
				// written twice with the same data.
				owner.connection.setRequestProperty("Range", "bytes="+start+"-"+end);
				if(200 == owner.connection.getResponseCode()){
					InputStream is = owner.connection.getInputStream();
					RandomAccessFile threadFile = new RandomAccessFile(filePath, "rwd");
					// Each thread opens its own file handle so seeks do not interfere with the
					// other threads.
					threadFile.seek(start); //移动到线程下载的位置

					byte[] buffer = new byte[1024];
					int size = 0;
					while((size=is.read(buffer))!=-1) {
						threadFile.write(buffer, 0, size);
					}
					threadFile.close();
					is.close();
					// The third completed part signals the waiting downloader.
					owner.doneParts++;
					
					if(owner.doneParts == 3) {
						UpdateDownloader.finished.notifyAll();
					}
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
			// A failure also signals, so the waiter can wake and report failure.
			UpdateDownloader.finished.notifyAll();
		} 
	}

}
