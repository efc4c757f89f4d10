/*
 * Activity handler callback for messages that drive the toolbar and its panels. Messages 3 and 8
 * un-highlight an icon, toggle the text menu or main panel, and set activity mode 4 or 5, turning
 * on video mode if TakePicManager accepts it. Messages 5 and 6 un-highlight an icon and remember
 * which one, so a later 4 refreshes that icon with the flash mode or colour effect. 7 opens
 * TipActivity, 2 runs toggleSound, and 1 hides an attached toolbar. Every message ends in
 * BaseMessageHandler.
 */
package cn.talnovex.service.control.handler;

import android.os.Message;

import cn.talnovex.service.animation.CameraManager;
import cn.talnovex.service.animation.TakePicManager;
import cn.talnovex.ui.TakePicActivity;
import cn.talnovex.ui.TipActivity;
import cn.talnovex.ui.controller.MainPanelController;
import cn.talnovex.ui.controller.TextMenuPanel;
import cn.talnovex.ui.controller.ToolbarPanel;

/**
 * 主界面面板相关操作消息处理
 */

public class PanelMessageHandler extends BaseMessageHandler
{
  /**
   * The last of messages 5 or 6 received. It stays -1 until one arrives, and message 4 changes
   * nothing meanwhile.
   */
  private int mode = -1;

  public PanelMessageHandler(TakePicActivity activity)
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
    case 8:
      ToolbarPanel.getInstance().highlightIcon(ToolbarPanel.getInstance().iconFive, false);
      MainPanelController.getInstance().toggle();
      this.activity.setMode(5);
      if (TakePicManager.getInstance().useMode5())
        this.activity.setVideoMode(true);
      break;
    case 7:
      ToolbarPanel.getInstance().highlightIcon(ToolbarPanel.getInstance().iconFour, false);
      if (TextMenuPanel.getInstance().isAttached())
        TextMenuPanel.getInstance().hide();
      TipActivity.start(this.activity, "from_pic");
      break;
    case 6:
      ToolbarPanel.getInstance().highlightIcon(ToolbarPanel.getInstance().iconThree, false);
      mode = 6;
      break;
    case 5:
      ToolbarPanel.getInstance().highlightIcon(ToolbarPanel.getInstance().iconTwo, false);
      mode = 5;
      break;
    case 4:
      if (mode == 6)
        ToolbarPanel.getInstance().setIconImage(1, CameraManager.getInstance().parameters.getColorEffect());
      if (mode == 5)
        ToolbarPanel.getInstance().setIconImage(0, CameraManager.getInstance().parameters.getFlashMode());
      break;
    case 3:
      ToolbarPanel.getInstance().highlightIcon(ToolbarPanel.getInstance().iconOne, false);
      TextMenuPanel.getInstance().toggle();
      this.activity.setMode(4);
      if (TakePicManager.getInstance().useMode4())
        this.activity.setVideoMode(true);
      break;
    case 2:
      // Reuses the activity's own CameraInputListener. flashView is cast to ImageView inside
      // toggleSound once recording is allowed.
      this.activity.touchListener.toggleSound(this.activity.flashView);
      break;
    case 1:
      if (ToolbarPanel.getInstance().isAttached())
      {
        ToolbarPanel.getInstance().hide();
        return super.handleMessage(msg);
      }
    }
    return super.handleMessage(msg);
  }
}
