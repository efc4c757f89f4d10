/*
 * Maps voice strings to picture-settings rows (mode 7, "picset"). A command confirmed by
 * RepeatDetector picks row 0 to 4 (size, quality, storage, date, location) through
 * PictureSetPopup.notifyPosition, or sends message 1, which Mode7Callback handles by hiding the
 * popup.
 */
package cn.talnovex.service.control.handler;

import android.os.Handler;
import android.text.TextUtils;

import cn.talnovex.R;
import cn.talnovex.service.animation.StatisticsHelper;
import cn.talnovex.ui.TakePicActivity;
import cn.talnovex.ui.controller.PictureSetPopup;

/**
 * 第七种模式（图片设置）的消息处理
 */

public class ModeSevenHandler extends RepeatDetector
  implements VoiceCommandListener
{
  private static final int[] ROW_WORDS = { R.string.voice_size, R.string.voice_quality, R.string.voice_storage,
      R.string.voice_date, R.string.voice_location };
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
            PictureSetPopup.getInstance().notifyPosition(i);
        }
        if ((getString(R.string.voice_close).equals(word)) || (getString(R.string.voice_exit).equals(word)))
          this.handler.sendEmptyMessage(1);
        StatisticsHelper.reportEvent("picset", word);
      }
    }
  }

  public ModeSevenHandler(TakePicActivity activity)
  {
    this.activity = activity;
    this.handler = activity.getHandler();
  }
}
