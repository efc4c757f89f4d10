/*
 * Activity handler callback for mode 7 (picture settings open): message 1 hides the picture
 * settings popup if it is attached. Every message, including 1, then goes to BaseMessageHandler.
 */
package cn.talnovex.service.control.handler;

import android.os.Message;

import cn.talnovex.ui.TakePicActivity;
import cn.talnovex.ui.controller.PictureSetPopup;

public class Mode7Callback extends BaseMessageHandler
{
  public Mode7Callback(TakePicActivity activity)
  {
    super(activity);
  }

  @Override
  public boolean handleMessage(Message msg)
  {
    if ((msg.what == 1) && (PictureSetPopup.getInstance().isAttached()))
      PictureSetPopup.getInstance().hide();
    return super.handleMessage(msg);
  }
}
