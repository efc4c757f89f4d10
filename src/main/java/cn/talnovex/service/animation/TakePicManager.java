/*
 * Singleton bound to one TakePicActivity that switches between seven numbered modes. setMode
 * ignores a repeat of the current mode. Otherwise it stops the running task and posts a
 * ModeSwitchTask to its Handler 250 ms later; that task builds the mode's handler and thread and
 * stores them back in this object's package fields. The manager registers itself with the activity
 * as a cleanup task, and release() stops the current task and clears the singleton.
 */
package cn.talnovex.service.animation;

import android.os.Handler;

import cn.talnovex.service.camera.ModeCallback;
import cn.talnovex.service.control.handler.ModeFiveHandler;
import cn.talnovex.service.control.handler.ModeFourHandler;
import cn.talnovex.service.control.handler.ModeOneHandler;
import cn.talnovex.service.control.handler.ModeSevenHandler;
import cn.talnovex.service.control.handler.ModeSixHandler;
import cn.talnovex.service.control.handler.ModeTask;
import cn.talnovex.service.control.handler.ModeThreeHandler;
import cn.talnovex.service.control.handler.ModeTwoHandler;
import cn.talnovex.ui.TakePicActivity;

public class TakePicManager implements ModeCallback {
	private static TakePicManager instance;

	TakePicActivity activity;
	/**
	 * 0 means no mode; resetMode returns to it so the next setMode switches even to the last mode
	 * used.
	 */
	private int currentMode = 0;
	private Handler handler;
	ModeOneHandler mode1;
	ModeTwoHandler mode2;
	ModeThreeHandler mode3;
	ModeFourHandler mode4;
	ModeFiveHandler mode5;
	ModeSixHandler mode6;
	ModeSevenHandler mode7;
	ModeTask currentTask;

	private TakePicManager(TakePicActivity activity) {
		this.activity = activity;
		this.handler = new Handler();
	}

	/**
	 * Only the first call takes effect; later calls with another activity keep the first instance.
	 * getInstance returns null before init and after release.
	 */
	public static void init(TakePicActivity activity) {
		if (instance == null) {
			instance = new TakePicManager(activity);
			activity.addCleanupTask(instance);
		}
	}

	public static TakePicManager getInstance() {
		return instance;
	}

	@Override
	public void release() {
		stopCurrent();

		if (instance != null)
			instance = null;
	}

	/**
	 * Example: setMode(3) while mode 1 runs sets currentMode to 3, stops and releases the mode-1
	 * task, and runs the mode-3 switch 250 ms later. A second setMode(3) does nothing. stopCurrent
	 * also drops any switch still pending, so rapid calls leave only the last one.
	 */
	public void setMode(int voiceMode) {
		if (currentMode != voiceMode) {
			currentMode = voiceMode;

			stopCurrent();

			handler.postDelayed(createModeTask(voiceMode), 250L);
		}
	}

	public Runnable createModeTask(int mode) {
		return new ModeSwitchTask(this, mode);
	}

	/**
	 * Returns false only when setMode throws on this call; failures inside the posted switch
	 * happen later and are not reported here.
	 */
	public boolean useMode1() {
		boolean succ = true;
		try {
			setMode(1);
		} catch (Exception e) {
			e.printStackTrace();
			succ = false;
		}
		return succ;
	}

	public boolean useMode2() {
		boolean succ = true;
		try {
			setMode(2);
		} catch (Exception e) {
			e.printStackTrace();
			succ = false;
		}
		return succ;
	}

	public boolean useMode3() {
		boolean succ = true;
		try {
			setMode(3);
		} catch (Exception e) {
			e.printStackTrace();
			succ = false;
		}
		return succ;
	}

	public boolean useMode4() {
		boolean succ = true;
		try {
			setMode(4);
		} catch (Exception e) {
			e.printStackTrace();
			succ = false;
		}
		return succ;
	}

	public boolean useMode5() {
		boolean succ = true;
		try {
			setMode(5);
		} catch (Exception e) {
			e.printStackTrace();
			succ = false;
		}
		return succ;
	}

	public boolean useMode6() {
		boolean succ = true;
		try {
			setMode(6);
		} catch (Exception e) {
			e.printStackTrace();
			succ = false;
		}
		return succ;
	}

	public boolean useMode7() {
		boolean succ = true;
		try {
			setMode(7);
		} catch (Exception e) {
			e.printStackTrace();
			succ = false;
		}
		return succ;
	}

	public void resetMode() {
		this.currentMode = 0;
	}

	public void stopCurrent() {
		// Removes every pending post on this handler, including a ModeSwitchTask that has not run
		// yet.
		handler.removeCallbacksAndMessages(null);
		if (null != currentTask) {
			currentTask.stop();
			currentTask.release();
			currentTask = null;
		}
	}
}
