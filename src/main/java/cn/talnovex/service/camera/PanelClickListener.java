/*
 * Handles clicks on toolbar icons and on the countdown choices. Toolbar clicks first un-highlight
 * the clicked icon; the flash-mode, colour-effect and TipActivity clicks also close the text menu
 * and the main panel. Two icons instead swap those panels: if the other panel is open, they queue
 * a TimerActionImpl on ViewAnimator and hide it, so the toggle happens when the callback re-runs.
 * Countdown choices start or retarget a TimerTakepicThread, whose ticks return through
 * TimerTickListener into updateTimer and on to the activity handler.
 */
package cn.talnovex.service.camera;

import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import cn.talnovex.domain.TimerTakepicThread;
import cn.talnovex.service.animation.CameraManager;
import cn.talnovex.service.animation.StatisticsHelper;
import cn.talnovex.service.animation.ViewAnimator;
import cn.talnovex.ui.TakePicActivity;
import cn.talnovex.ui.TipActivity;
import cn.talnovex.ui.controller.MainPanelController;
import cn.talnovex.ui.controller.TextMenuPanel;
import cn.talnovex.ui.controller.ToolbarPanel;

/**
 * 手机工具栏上方面板操作监听类 <li> 监听到定时拍摄，闪光调整，滤镜菜单，帮助信息，系统设置等操作 <li>
 * 根据在相应界面点击定时拍摄按钮弹出相应的定时选择面板供用户进行定时选择
 */

public class PanelClickListener
  implements View.OnClickListener
{
  /**
   * Current countdown thread. It is null before the first countdown and after a countdown reaches
   * zero.
   */
  private TimerTakepicThread timerThread;
  private TakePicActivity activity;

  /**
   * Toggles the text menu. If the main panel is showing, it queues a callback that re-runs this
   * method and hides the main panel; when the callback runs with the main panel gone, the text
   * menu is toggled.
   */
  final void runTimerAction()
  {
    if (MainPanelController.getInstance().isAttached())
    {
      ViewAnimator.getInstance().addCallback(createTimerAction(1));
      MainPanelController.getInstance().hide();
      return;
    }
    TextMenuPanel.getInstance().toggle();
  }

  /**
   * Always un-highlights the clicked icon. The first flag hides an attached text menu and the
   * second hides an attached main panel.
   */
  private void resetPanels(ImageView icon, boolean hideTextMenu, boolean hideMainPanel)
  {
    ToolbarPanel.getInstance().highlightIcon(icon, false);
    if (hideTextMenu)
      if (TextMenuPanel.getInstance().isAttached())
        TextMenuPanel.getInstance().hide();
    if (hideMainPanel)
      if (MainPanelController.getInstance().isAttached())
        MainPanelController.getInstance().hide();
  }

  /**
   * Mirror of runTimerAction: it closes an attached text menu first and toggles the main panel on
   * the re-run.
   */
  final void runMainPanelAction()
  {
    if (TextMenuPanel.getInstance().isAttached())
    {
      ViewAnimator.getInstance().addCallback(createTimerAction(0));
      TextMenuPanel.getInstance().hide();
      return;
    }
    MainPanelController.getInstance().toggle();
  }

  /**
   * A live thread is retargeted rather than replaced: its time is set to n + 1 and its stop flag
   * cleared. For example, choosing 5 s during a running 10 s count sets the time to 6. Otherwise a
   * new thread is made, the first value is posted at once, and the thread counts down from n.
   */
  private void startTimer(int seconds)
  {
    if ((this.timerThread != null) && (this.timerThread.isAlive()))
    {
      this.timerThread.setTime(seconds + 1);
      this.timerThread.setStop(false);
      return;
    }
    this.timerThread = new TimerTakepicThread();
    updateTimer(seconds);
    this.timerThread.setTime(seconds);
    this.timerThread.setIOnTimeDecListener(new TimerTickListener(this));
    this.timerThread.start();
  }

  /**
   * Posts what = -1 with arg1 = remaining seconds, which BaseMessageHandler shows as a number or
   * turns into a shot at zero. At zero or below, the thread is stopped and dropped, so the next
   * choice starts a fresh one.
   */
  final void updateTimer(int seconds)
  {
    Message message = Message.obtain();
    message.arg1 = seconds;
    message.what = -1;
    this.activity.getHandler().sendMessage(message);
    if ((seconds <= 0) && (this.timerThread != null))
    {
      this.timerThread.setStop(true);
      this.timerThread = null;
    }
  }

  public AnimatorCallback createTimerAction(int action)
  {
    return new TimerActionImpl(this, action);
  }

  @Override
  public void onClick(View view)
  {
    // Toolbar icon ids come first. The remaining ids are countdown choices, each starting the
    // timer with its number of seconds.
    switch (view.getId())
    {
    case 2131427615:
      resetPanels((ImageView)view, false, false);
      runMainPanelAction();
      StatisticsHelper.reportEvent("main", "s-设置");
      return;
    case 2131427612:
      resetPanels((ImageView)view, true, true);
      // Icon index 0 shows the current flash mode from the camera parameters, and index 1 (below)
      // shows the colour effect.
      ToolbarPanel.getInstance().setIconImage(0, CameraManager.getInstance().parameters.getFlashMode());
      StatisticsHelper.reportEvent("main", "s-闪光");
      return;
    case 2131427611:
      resetPanels((ImageView)view, false, false);
      runTimerAction();
      StatisticsHelper.reportEvent("main", "s-定时");
      return;
    case 2131427614:
      resetPanels((ImageView)view, true, true);
      TipActivity.start(this.activity, "from_pic");
      StatisticsHelper.reportEvent("main", "s-用户指南");
      return;
    case 2131427613:
      resetPanels((ImageView)view, true, true);
      ToolbarPanel.getInstance().setIconImage(1, CameraManager.getInstance().parameters.getColorEffect());
      StatisticsHelper.reportEvent("main", "s-滤镜");
      return;
    case 2131427492:
      startTimer(30);
      StatisticsHelper.reportEvent("time", "s-30秒");
      return;
    case 2131427491:
      startTimer(20);
      StatisticsHelper.reportEvent("time", "s-20秒");
      return;
    case 2131427490:
      startTimer(15);
      StatisticsHelper.reportEvent("time", "s-15秒");
      return;
    case 2131427489:
      startTimer(10);
      StatisticsHelper.reportEvent("time", "s-10秒");
      return;
    case 2131427488:
      startTimer(8);
      StatisticsHelper.reportEvent("time", "s-8秒");
      return;
    case 2131427487:
      startTimer(5);
      StatisticsHelper.reportEvent("time", "s-5秒");
      return;
    case 2131427486:
      startTimer(3);
      StatisticsHelper.reportEvent("time", "s-3秒");
      return;
    default:
      return;
    }
  }

  public PanelClickListener()
  {
  }

  public PanelClickListener(TakePicActivity activity)
  {
    this.activity = activity;
  }
}
