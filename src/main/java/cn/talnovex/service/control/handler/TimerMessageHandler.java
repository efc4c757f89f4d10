/*
 * Activity handler callback that hides the text menu panel on message 1 if it is attached. Every
 * message, including 1, then goes to BaseMessageHandler for the shared countdown and hint codes.
 */
package cn.talnovex.service.control.handler;

import android.os.Message;

import cn.talnovex.ui.TakePicActivity;
import cn.talnovex.ui.controller.TextMenuPanel;

/**
 * 定时面板相关消息处理
 */

public class TimerMessageHandler extends BaseMessageHandler
{
  public TimerMessageHandler(TakePicActivity activity)
  {
    super(activity);
  }

  @Override
  public boolean handleMessage(Message msg)
  {
    switch (msg.what)
    {
    default:
      break;
    case 1:
      if (TextMenuPanel.getInstance().isAttached())
        TextMenuPanel.getInstance().hide();
      break;
    }
    return super.handleMessage(msg);
  }
}
