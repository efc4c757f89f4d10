/*
 * Posted to the activity handler when a countdown is closed by voice. It stops ModeFourHandler's
 * timer thread if one exists and toggles the hint panel's visibility.
 */
package cn.talnovex.service.control.handler;

import cn.talnovex.ui.controller.HintPanel;

/**
 * 第四种模式中计时器线程停止任务
 */
class TimerStopRunnable
  implements Runnable
{
  final ModeFourHandler outer;

  @Override
  public void run()
  {
    if (this.outer.timerThread != null)
      this.outer.timerThread.setStop(true);
    HintPanel.getInstance().toggleVisibility();
  }

TimerStopRunnable(ModeFourHandler outer)
{
  this.outer = outer;
}
}
