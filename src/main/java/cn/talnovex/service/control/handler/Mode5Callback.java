/*
 * Activity handler callback for mode 5 (main menu open): message 1 hides the main menu if it is
 * attached. Every message, including 1, then goes to BaseMessageHandler for the shared codes.
 */
package cn.talnovex.service.control.handler;

import android.os.Message;

import cn.talnovex.ui.TakePicActivity;
import cn.talnovex.ui.controller.MainPanelController;

public class Mode5Callback extends BaseMessageHandler
{
  public Mode5Callback(TakePicActivity activity)
  {
    super(activity);
  }

  @Override
  public boolean handleMessage(Message msg)
  {
    if ((msg.what == 1) && (MainPanelController.getInstance().isAttached()))
      MainPanelController.getInstance().hide();
    return super.handleMessage(msg);
  }
}
