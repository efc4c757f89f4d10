/*
 * Lazily created singleton wrapping a cached thread pool. execute creates the pool on first use
 * and recreates it if it was shut down. release() clears the singleton and shuts down the pools it
 * holds. runInNewThread starts a plain thread outside the pool.
 */
package cn.talnovex.service.animation;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public class ThreadPoolManager {
	private static ThreadPoolManager instance;
	private ExecutorService threadPool;
	private ScheduledExecutorService scheduledPool;
	
	public static ThreadPoolManager getInstance() {
		if (instance == null)
			instance = new ThreadPoolManager();
		return instance;
	}

	public void execute(Runnable r) {
		if (threadPool == null || threadPool.isShutdown())
			threadPool = Executors.newCachedThreadPool();
		threadPool.execute(r);
	}

	public void release() {
		if (instance != null)
			instance = null;

		if (threadPool != null && !threadPool.isShutdown()) {
			// shutdown lets submitted tasks finish but accepts no new ones.
			threadPool.shutdown();
			threadPool = null;
		}
		if (scheduledPool != null && !scheduledPool.isShutdown()) {
			scheduledPool.shutdown();
			scheduledPool = null;
		}
	}

	public void runInNewThread(Runnable r) {
		new Thread(r).start();
	}
}
