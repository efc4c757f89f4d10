/*
 * Maps voice strings to settings messages on the activity handler. Confirmed repeats (see
 * RepeatDetector) close the panel with message 1, select the secondary (101) or primary (100) bar
 * with messages 2 and 3, or send message 6. The close and message-6 commands also set
 * SettingsManager's value to 102.
 */
package cn.talnovex.service.control.handler;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.talnovex.service.animation.StatisticsHelper;
import cn.talnovex.ui.TakePicActivity;
import cn.talnovex.ui.controller.SettingsManager;

/**
 * 第三种模式操作消息处理类
 */

public class ModeThreeHandler extends RepeatDetector
  implements VoiceCommandListener
{
  private String text;
  private TakePicActivity activity;
  private Handler handler;

  private String getString(int resId)
  {
    return this.activity.getResources().getString(resId);
  }

  /**
   * With select true, the value becomes 102, which is neither 100 nor 101, so later step messages
   * 4 and 5 move no bar until a bar is selected again.
   */
  private void sendAndSelect(int what, boolean select)
  {
    this.handler.sendEmptyMessage(what);
    if (select)
      SettingsManager.getInstance().setValue(102);
  }

  @Override
  public void onVoiceCommand(String word)
  {
    if (!TextUtils.isEmpty(word))
    {
      record(word);
      if (isRepeated())
      {
        if (getString(2131034313).equals(word))
        {
          sendAndSelect(1, true);
        }
        else if (getString(2131034332).equals(word))
        {
          Message message = Message.obtain();
          message.arg1 = 101;
          message.what = 2;
          this.handler.sendMessage(message);
        }
        else if (getString(2131034328).equals(word))
        {
          Message message = Message.obtain();
          message.arg1 = 100;
          message.what = 3;
          this.handler.sendMessage(message);
        }
        else if ((!getString(2131034337).equals(word)) && (!getString(2131034319).equals(word)) && (getString(2131034318).equals(word)))
        {
          sendAndSelect(6, true);
        }
        // The label is the previous call's string, because text is updated only at the end.
        StatisticsHelper.reportEvent("foclig", this.text);
      }
    }
    // Step commands skip repeat confirmation, so every hearing sends message 4 or 5 and moves the
    // active bar one step.
    if ((!TextUtils.isEmpty(word)) && (getString(2131034331).equals(word)))
      sendAndSelect(4, false);
    if ((!TextUtils.isEmpty(word)) && (getString(2131034321).equals(word)))
      sendAndSelect(5, false);
    this.text = word;
  }

  public ModeThreeHandler(TakePicActivity activity)
  {
    this.activity = activity;
    this.handler = activity.getHandler();
  }
}
