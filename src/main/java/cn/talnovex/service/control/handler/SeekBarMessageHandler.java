/*
 * Activity handler callback for the settings manager's two seek bars. SettingsManager's value
 * selects the active bar: 100 for the primary, 101 for the secondary. Messages 2 and 3 set that
 * value from arg1 and show the bar's progress in the hint panel. Messages 4 and 5 step the active
 * bar up or down by one while the settings panel is attached, and 1 toggles the panel. Every
 * message then goes to BaseMessageHandler.
 */
package cn.talnovex.service.control.handler;

import android.os.Message;

import cn.talnovex.service.animation.CameraManager;
import cn.talnovex.ui.TakePicActivity;
import cn.talnovex.ui.controller.HintPanel;
import cn.talnovex.ui.controller.SettingsManager;

/**
 * 设置相关操作消息处理
 */

public class SeekBarMessageHandler extends BaseMessageHandler
{
  private void adjustProgress(int step)
  {
    if (101 == getMode())
    {
      // New progress is the current progress plus the step; for example, 7 with +1 gives 8. The
      // value read back from getSecondaryProgress is then handed to the change listener.
      SettingsManager.getInstance().getSecondarySeekBar().setProgress(step + SettingsManager.getInstance().getSecondaryProgress());
      SettingsManager.getInstance().getChangeListener().applyBrightness(SettingsManager.getInstance().getSecondaryProgress());
    }
    if (100 == getMode())
    {
      SettingsManager.getInstance().getPrimarySeekBar().setProgress(step + SettingsManager.getInstance().getPrimaryProgress());
      SettingsManager.getInstance().getChangeListener().applyFocus(SettingsManager.getInstance().getPrimaryProgress());
    }
  }

  private void selectBar(int bar)
  {
    SettingsManager.getInstance().setValue(bar);
  }

  public int getMode()
  {
    return SettingsManager.getInstance().getValue();
  }

  @Override
  public boolean handleMessage(Message msg)
  {
    switch (msg.what)
    {
    default:
      break;
    case 1:
      SettingsManager.getInstance().toggle();
      break;
    case 2:
    case 3:
      // Messages 2 and 3 are treated alike, and only arg1 decides which bar becomes active.
      selectBar(msg.arg1);
      if (100 == getMode())
      {
        HintPanel.getInstance().showFormattedText(2131034134, SettingsManager.getInstance().getPrimaryProgress(), 0);
        break;
      }
      if (101 == getMode())
      {
        // The shown value is the progress offset by the camera's minimum exposure; for example,
        // progress 4 with a min of -2 shows 2. exposureValues must contain a min entry, or
        // unboxing the null throws.
        HintPanel.getInstance().showFormattedText(2131034135, CameraManager.getInstance().exposureValues.get("min") + SettingsManager.getInstance().getSecondaryProgress(), 0);
      }
      break;
    case 4:
      if (SettingsManager.getInstance().isAttached())
            adjustProgress(1);
      break;
    case 5:
      if (SettingsManager.getInstance().isAttached())
      adjustProgress(-1);
      break;
    }

    return super.handleMessage(msg);
  }

  public SeekBarMessageHandler(TakePicActivity activity)
  {
    super(activity);
  }
}
