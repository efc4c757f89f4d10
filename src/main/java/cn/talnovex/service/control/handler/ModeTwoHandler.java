/*
 * Maps voice strings to toolbar messages on the activity handler (mode 2, "menu"), the ones
 * PanelMessageHandler handles. A command confirmed by RepeatDetector hides the toolbar (1), turns
 * voice control off (2), opens the timer menu (3), cycles the flash mode (5 then 4) or the colour
 * effect (6 then 4), opens the tips (7) or opens the main menu (8).
 */
package cn.talnovex.service.control.handler;

import android.os.Handler;
import android.text.TextUtils;

import cn.talnovex.R;
import cn.talnovex.service.animation.StatisticsHelper;
import cn.talnovex.ui.TakePicActivity;

/**
 * 第二种模式（工具栏）的消息处理
 */

public class ModeTwoHandler extends RepeatDetector
  implements VoiceCommandListener
{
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
        if ((getString(R.string.voice_close).equals(word)) || (getString(R.string.voice_exit).equals(word)))
          this.handler.sendEmptyMessage(1);
        else if (getString(R.string.voice_quiet).equals(word))
          this.handler.sendEmptyMessage(2);
        else if (getString(R.string.voice_timer).equals(word))
          this.handler.sendEmptyMessage(3);
        else if (getString(R.string.voice_flash).equals(word))
        {
          this.handler.sendEmptyMessage(5);
          this.handler.sendEmptyMessage(4);
        }
        else if (getString(R.string.voice_filter).equals(word))
        {
          this.handler.sendEmptyMessage(6);
          this.handler.sendEmptyMessage(4);
        }
        else if (getString(R.string.voice_tips).equals(word))
          this.handler.sendEmptyMessage(7);
        else if (getString(R.string.voice_settings).equals(word))
          this.handler.sendEmptyMessage(8);
        StatisticsHelper.reportEvent("menu", word);
      }
    }
  }

  public ModeTwoHandler(TakePicActivity activity)
  {
    this.activity = activity;
    this.handler = activity.getHandler();
  }
}
