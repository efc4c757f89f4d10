/*
 * Runs on a pool thread, waits three seconds, then sends -3 through ModeFourHandler's handler so
 * an unchanged cancel hint is hidden. An interrupt during the wait skips the message.
 */
package cn.talnovex.service.control.handler;

/**
 * 第四种模式中取消定时后延迟隐藏提示的任务
 */

class TimerDelayRunnable
  implements Runnable
{
  final ModeFourHandler outer;

  @Override
  public void run()
  {
    try
    {
      Thread.sleep(3000L);
      this.outer.handler.sendEmptyMessage(-3);

    }
    catch (InterruptedException e)
    {
      e.printStackTrace();
    }
  }


  TimerDelayRunnable(ModeFourHandler outer)
  {
  this.outer = outer;
  }
}
