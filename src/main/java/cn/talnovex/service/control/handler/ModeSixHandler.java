/*
 * Turns recognised voice strings into list panel selections. A string acts only after
 * RepeatDetector confirms it was heard twice running. The matching resource string picks item 0 to
 * 5 or clears the selection with -1, and two other strings send message 1 to the activity handler.
 * Separately, every call checks whether the previous string was the clear-selection string and
 * counts such calls in a row; on the eleventh the selection is cleared again and the count
 * restarts.
 */
package cn.talnovex.service.control.handler;

import android.os.Handler;
import android.text.TextUtils;

import cn.talnovex.service.animation.StatisticsHelper;
import cn.talnovex.ui.TakePicActivity;
import cn.talnovex.ui.controller.ListPanel;

/**
 * 第六种模式的消息处理
 */

public class ModeSixHandler extends RepeatDetector
  implements VoiceCommandListener
{
  /**
   * String from the previous call, also reported as the statistics label.
   */
  private String text;
  /**
   * Number of consecutive calls made while the previous string was the clear-selection string.
   */
  private int sameCount = 0;
  private TakePicActivity activity;
  private Handler handler;

  private String getString(int resId)
  {
    return this.activity.getResources().getString(resId);
  }

  @Override
  public void onVoiceCommand(String word)
  {
    // Null or empty input is neither recorded nor matched, but it still resets the counter and
    // becomes the stored previous string.
    if (!TextUtils.isEmpty(word))
    {
      record(word);
      if (isRepeated())
      {
        if (getString(2131034312).equals(word))
          ListPanel.getInstance().selectItem(0);
        else if (getString(2131034347).equals(word))
          ListPanel.getInstance().selectItem(1);
        else if (getString(2131034361).equals(word))
          ListPanel.getInstance().selectItem(2);
        else if (getString(2131034345).equals(word))
          ListPanel.getInstance().selectItem(3);
        else if (getString(2131034358).equals(word))
          ListPanel.getInstance().selectItem(4);
        else if (getString(2131034333).equals(word))
          ListPanel.getInstance().selectItem(5);
        else if (getString(2131034317).equals(word))
          ListPanel.getInstance().selectItem(-1);
        else if ((!getString(2131034323).equals(word)) && (!getString(2131034313).equals(word)))
        {
          if (getString(2131034319).equals(word))
            this.text = word;
        }
        else
        {
          // SettingsMessageHandler handles message 1 by hiding the list.
          handler.sendEmptyMessage(1);
        }
        StatisticsHelper.reportEvent("camset", this.text);
      }
    }
    // 同一指令连续出现超过10次时重置选择
    if ((!TextUtils.isEmpty(this.text)) && (this.text.equals(getString(2131034317))))
    {
      this.sameCount = (1 + this.sameCount);
      if (this.sameCount > 10)
      {
        this.sameCount = 0;
        ListPanel.getInstance().selectItem(-1);
      }
    }
    else if (this.sameCount != 0)
    {
      this.sameCount = 0;
    }
    this.text = word;
  }

  public ModeSixHandler(TakePicActivity activity)
  {
    this.activity = activity;
    this.handler = activity.getHandler();
  }
}
