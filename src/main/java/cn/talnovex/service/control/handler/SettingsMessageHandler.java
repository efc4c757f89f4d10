/*
 * Activity handler callback that hides the list panel's list on message 1. Every message,
 * including 1, then goes to BaseMessageHandler for the shared codes.
 */
package cn.talnovex.service.control.handler;

import android.os.Message;

import cn.talnovex.ui.TakePicActivity;
import cn.talnovex.ui.controller.ListPanel;

/**
 * 设置相关消息处理
 */

public class SettingsMessageHandler extends BaseMessageHandler
{
  public SettingsMessageHandler(TakePicActivity activity)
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
      ListPanel.getInstance().hide();
      break;
    }
    return super.handleMessage(msg);
  }
}
