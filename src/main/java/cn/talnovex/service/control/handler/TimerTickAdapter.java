/*
 * Forwards each countdown value from the timer thread to ModeFourHandler.sendTimerTick, which
 * posts it to the activity handler and ends the countdown at zero.
 */
package cn.talnovex.service.control.handler;

import cn.talnovex.service.camera.TimeDecListener;

/**
 * 第四种模式中计时响应
 */

class TimerTickAdapter
  implements TimeDecListener
{
  final ModeFourHandler outer;

  TimerTickAdapter(ModeFourHandler outer)
  {
    this.outer = outer;
  }

  @Override
  public void onTimeDec(int leftSeconds)
  {
    this.outer.sendTimerTick(leftSeconds);
  }
}
