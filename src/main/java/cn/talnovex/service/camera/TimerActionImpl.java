/*
 * Deferred panel action queued on ViewAnimator. Action 0 re-runs runMainPanelAction, 1 re-runs
 * runTimerAction, and any other value does nothing, so a panel swap completes in this second pass.
 */
package cn.talnovex.service.camera;

/**
 * 动画调度实现
 */

class TimerActionImpl
  implements AnimatorCallback
{
  final int action;
  final PanelClickListener outer;

  TimerActionImpl(PanelClickListener outer, int action)
  {
    this.outer = outer;
    this.action = action;
  }

  @Override
  public void onAnimationEnd()
  {
    switch (this.action)
    {
    case 0:
      this.outer.runMainPanelAction();
      return;
    case 1:
      this.outer.runTimerAction();
      return;
    default:
      return;
    }
  }
}
