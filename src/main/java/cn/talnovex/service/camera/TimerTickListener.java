/*
 * Forwards each countdown value from a TimerTakepicThread to PanelClickListener.updateTimer, which
 * posts it to the activity handler.
 */
package cn.talnovex.service.camera;

/**
 * 定时拍摄开启倒计时
 */

class TimerTickListener
  implements TimeDecListener
{
  final PanelClickListener outer;

  TimerTickListener(PanelClickListener outer)
  {
    this.outer = outer;
  }

  @Override
  public void onTimeDec(int leftSeconds)
  {
    this.outer.updateTimer(leftSeconds);
  }
}
