/*
 * Maps voice strings to messages on the activity handler while no panel is open (mode 1, "main").
 * A command confirmed by RepeatDetector sends message 1 (take a picture), 2 (open the toolbar) or
 * 3 (open the zoom and exposure bars); Mode1Callback carries them out.
 */
package cn.talnovex.service.control.handler;

import android.os.Handler;
import android.text.TextUtils;

import cn.talnovex.R;
import cn.talnovex.service.animation.StatisticsHelper;
import cn.talnovex.ui.TakePicActivity;

/**
 * 第一种模式（无面板）的消息处理
 */

public class ModeOneHandler extends RepeatDetector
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
        if (getString(R.string.voice_photo).equals(word))
          this.handler.sendEmptyMessage(1);
        else if (getString(R.string.voice_menu).equals(word))
          this.handler.sendEmptyMessage(2);
        else if (getString(R.string.voice_zoom).equals(word))
          this.handler.sendEmptyMessage(3);
        StatisticsHelper.reportEvent("main", word);
      }
    }
  }

  public ModeOneHandler(TakePicActivity activity)
  {
    this.activity = activity;
    this.handler = activity.getHandler();
  }
}
