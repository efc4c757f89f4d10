/*
 * Handles message codes shared by the activity handler callbacks; subclasses handle their own
 * positive codes and then delegate here. Code -1 carries remaining countdown seconds in arg1:
 * above zero the number is shown, and at zero or below the hint panel is toggled and a picture is
 * taken. Code -2 shows a fixed hint. The result is always false.
 */
package cn.talnovex.service.control.handler;

import android.os.Handler;
import android.os.Message;

import cn.talnovex.service.animation.CameraManager;
import cn.talnovex.ui.TakePicActivity;
import cn.talnovex.ui.controller.HintPanel;

/**
 * 基本消息处理类
 */

public class BaseMessageHandler
  implements Handler.Callback
{
  protected TakePicActivity activity;

  private String getString(int resId)
  {
    return this.activity.getResources().getString(resId);
  }

  @Override
  public boolean handleMessage(Message msg)
  {
    switch (msg.what)
    {
    case -2:
      HintPanel.getInstance().showText(getString(2131034177), 1);
      break;
    case -1:
      if (msg.arg1 <= 0)
      {
        HintPanel.getInstance().toggleVisibility();
        CameraManager.getInstance().takePicture(this.activity);
        break;
      }
      HintPanel.getInstance().showText("" + msg.arg1, 1);
      break;
    case -3:
      // Code -3 toggles the hint only while that same fixed hint is still displayed, so a newer
      // hint stays visible.
      if (getString(2131034177).equals(HintPanel.getInstance().getText()))
      {
        HintPanel.getInstance().toggleVisibility();
        return false;
      }
    }
    return false;
  }

  protected BaseMessageHandler(TakePicActivity activity)
  {
    this.activity = activity;
  }
}
