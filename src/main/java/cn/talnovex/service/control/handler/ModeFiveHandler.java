/*
 * Maps voice strings to main-menu rows (mode 5, "setmenu"). A command confirmed by RepeatDetector
 * picks row 0 to 5 (camera settings, picture settings, touch to shoot, shutter sound, focus mode,
 * more) through MainPanelController.onItemSelected, or sends message 1, which Mode5Callback
 * handles by hiding the menu.
 */
package cn.talnovex.service.control.handler;

import android.os.Handler;
import android.text.TextUtils;

import cn.talnovex.R;
import cn.talnovex.service.animation.StatisticsHelper;
import cn.talnovex.ui.TakePicActivity;
import cn.talnovex.ui.controller.MainPanelController;

/**
 * 第五种模式（主菜单）的消息处理
 */

public class ModeFiveHandler extends RepeatDetector
  implements VoiceCommandListener
{
  private static final int[] ROW_WORDS = { R.string.voice_camera, R.string.voice_picture, R.string.voice_touch,
      R.string.voice_shutter, R.string.voice_focus, R.string.voice_more };
  private TakePicActivity activity;
  private Handler handler;

  private String getString(int resId)
  {
    return this.activity.getResources().getString(resId);
  }

  @Override
  public void onVoiceCommand(String word)
  {
    if (!TextUtils.isEmpty(word))
    {
      record(word);
      if (isRepeated())
      {
        for (int i = 0; i < ROW_WORDS.length; i++)
        {
          if (getString(ROW_WORDS[i]).equals(word))
            MainPanelController.getInstance().onItemSelected(i);
        }
        if ((getString(R.string.voice_close).equals(word)) || (getString(R.string.voice_exit).equals(word)))
          this.handler.sendEmptyMessage(1);
        StatisticsHelper.reportEvent("setmenu", word);
      }
    }
  }

  public ModeFiveHandler(TakePicActivity activity)
  {
    this.activity = activity;
    this.handler = activity.getHandler();
  }
}
