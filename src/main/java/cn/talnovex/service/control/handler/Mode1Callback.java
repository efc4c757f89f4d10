/*
 * Activity handler callback for mode 1 (no panel open). Its codes come from ModeOneHandler's voice
 * commands: 1 takes a picture, 2 opens the toolbar and 3 the zoom and exposure bars. Every message
 * then goes to BaseMessageHandler, which runs the self-timer countdown and its hints.
 */
package cn.talnovex.service.control.handler;

import android.os.Message;

import cn.talnovex.service.animation.CameraManager;
import cn.talnovex.ui.TakePicActivity;
import cn.talnovex.ui.controller.SettingsManager;
import cn.talnovex.ui.controller.ToolbarPanel;

public class Mode1Callback extends BaseMessageHandler
{
  public Mode1Callback(TakePicActivity activity)
  {
    super(activity);
  }

  @Override
  public boolean handleMessage(Message msg)
  {
    switch (msg.what)
    {
    case 1:
      CameraManager.getInstance().takePicture(this.activity);
      break;
    case 2:
      ToolbarPanel.getInstance().toggle();
      break;
    case 3:
      SettingsManager.getInstance().toggle();
      break;
    default:
      break;
    }
    return super.handleMessage(msg);
  }
}
