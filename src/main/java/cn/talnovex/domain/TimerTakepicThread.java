/*
 * Counts down mTime once per second on a background-priority thread and passes each new remaining
 * value to the listener, so a start of 3 reports 2, 1, 0.
 */
package cn.talnovex.domain;

import android.os.Process;

import cn.talnovex.service.camera.TimeDecListener;

public class TimerTakepicThread extends Thread {
	private int mTime;
    private volatile boolean mStop;
    
    private TimeDecListener mIOnTimeDecListener;
    
	
	public boolean isStop() {
		return mStop;
	}

	public void setStop(boolean stop) {
		mStop = stop;
	}

	public int getTime() {
		return mTime;
	}

	public void setTime(int time) {
		mTime = time;
	}

	public void setIOnTimeDecListener(TimeDecListener listener) {
		mIOnTimeDecListener = listener;
	}
	
	public void run() {
		Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
		// mStop is checked before and after each sleep, so setStop(true) ends the loop within a
		// second without another callback. An interrupt is caught and the loop goes on.
		while (mTime > 0) {
			try {
				if (mStop) {
					break;
				}
				Thread.sleep(1000);
				if (mStop) {
					break;
				}
				mTime--;
				if (mIOnTimeDecListener != null) {
					mIOnTimeDecListener.onTimeDec(mTime);
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

}
