/*
 * Runnable that TakePicManager.setMode posts after a delay. It builds a ModeTask for the chosen
 * mode number. For modes 1 to 7 it creates the matching handler against the manager's activity,
 * stores it in the manager's field and sets it on the task; any other number leaves the task with
 * no handler. It then prepares the task, runs it on a new maximum-priority thread and records it
 * as the manager's currentTask.
 */
package cn.talnovex.service.animation;

import cn.talnovex.service.control.handler.ModeFiveHandler;
import cn.talnovex.service.control.handler.ModeFourHandler;
import cn.talnovex.service.control.handler.ModeOneHandler;
import cn.talnovex.service.control.handler.ModeSevenHandler;
import cn.talnovex.service.control.handler.ModeSixHandler;
import cn.talnovex.service.control.handler.ModeTask;
import cn.talnovex.service.control.handler.ModeThreeHandler;
import cn.talnovex.service.control.handler.ModeTwoHandler;

class ModeSwitchTask implements Runnable {
	final TakePicManager presenter;
	final int mode;

	ModeSwitchTask(TakePicManager presenter, int mode) {
		this.presenter = presenter;
		this.mode = mode;
	}

	@Override
	public void run() {
		ModeTask newTask = new ModeTask(mode);

		if (1 == mode) {
			presenter.mode1 = new ModeOneHandler(presenter.activity);
			newTask.setHandler(presenter.mode1);
		}

		if (2 == mode) {
			presenter.mode2 = new ModeTwoHandler(presenter.activity);
			newTask.setHandler(presenter.mode2);
		}

		if (3 == mode) {
			presenter.mode3 = new ModeThreeHandler(presenter.activity);
			newTask.setHandler(presenter.mode3);
		}

		if (4 == mode) {
			presenter.mode4 = new ModeFourHandler(presenter.activity);
			newTask.setHandler(presenter.mode4);
		}

		if (5 == mode) {
			presenter.mode5 = new ModeFiveHandler(presenter.activity);
			newTask.setHandler(presenter.mode5);
		}

		if (6 == mode) {
			presenter.mode6 = new ModeSixHandler(presenter.activity);
			newTask.setHandler(presenter.mode6);
		}

		if (7 == mode) {
			presenter.mode7 = new ModeSevenHandler(presenter.activity);
			newTask.setHandler(presenter.mode7);
		}

		// prepare() runs on the Handler's thread, before the task's own thread starts.
		newTask.prepare();
		Thread th = new Thread(newTask);
		th.setPriority(Thread.MAX_PRIORITY);
		th.start();

		// Recorded so stopCurrent can stop and release this task on the next mode change or on
		// release.
		presenter.currentTask = newTask;
	}
}
