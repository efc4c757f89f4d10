/*
 * Starts and cancels a voice-driven countdown before a picture is taken. A command confirmed by
 * RepeatDetector starts a TimerTakepicThread for 3 to 30 seconds, cancels a running one, or sends
 * message 1 to the activity handler. Ticks return through TimerTickAdapter into sendTimerTick,
 * which posts message -1 so BaseMessageHandler shows the count and shoots at zero. timerRunning
 * gates the commands: while it is set, start strings are ignored and only the cancel string is
 * acted on.
 */
package cn.talnovex.service.control.handler;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.talnovex.domain.TimerTakepicThread;
import cn.talnovex.service.animation.StatisticsHelper;
import cn.talnovex.service.animation.ThreadPoolManager;
import cn.talnovex.ui.TakePicActivity;

/**
 * 第四种模式消息处理
 */

public class ModeFourHandler extends RepeatDetector
  implements VoiceCommandListener
{
  TimerTakepicThread timerThread;
  private String text;
  private TakePicActivity activity;
  Handler handler;
  /**
   * Set when a confirmed timer length starts a countdown. It is cleared when the count reaches
   * zero, on cancel, or on close.
   */
  private boolean timerRunning = false;

  /**
   * Same scheme as PanelClickListener.startTimer: a live thread gets time n + 1 and its stop flag
   * cleared; otherwise a new thread posts n at once and counts down from n.
   */
  private void startTimerThread(int seconds)
  {
    this.timerRunning = true;
    if ((this.timerThread != null) && (this.timerThread.isAlive()))
    {
      this.timerThread.setTime(seconds + 1);
      this.timerThread.setStop(false);
      return;
    }
    this.timerThread = new TimerTakepicThread();
    sendTimerTick(seconds);
    this.timerThread.setTime(seconds);
    this.timerThread.setIOnTimeDecListener(new TimerTickAdapter(this));
    this.timerThread.start();
  }

  /**
   * Called directly for the first value, then from the timer thread with each remaining value. At
   * zero or below it clears timerRunning and drops the thread, so the next command can start a
   * fresh countdown.
   */
  void sendTimerTick(int seconds)
  {
    Message message = Message.obtain();
    message.arg1 = seconds;
    message.what = -1;
    this.activity.getHandler().sendMessage(message);
    if (seconds <= 0)
    {
      this.timerRunning = false;
      if (this.timerThread != null)
      {
        this.timerThread.setStop(true);
        this.timerThread = null;
      }
    }
  }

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
        if ((!getString(2131034323).equals(word)) && (!getString(2131034313).equals(word)))
        {
          if (!this.timerRunning)
          {
            if (getString(2131034354).equals(word))
              startTimerThread(3);
              else if (getString(2131034326).equals(word))
                startTimerThread(5);
                else if (getString(2131034322).equals(word))
                  startTimerThread(8);
                  else if (getString(2131034352).equals(word))
                    startTimerThread(10);
                    else if (getString(2131034324).equals(word))
                      startTimerThread(15);
                      else if (getString(2131034359).equals(word))
                        startTimerThread(20);
                        else if (getString(2131034353).equals(word))
                          startTimerThread(30);
          }
          else if ((this.timerRunning) && (getString(2131034346).equals(word)))
          {
            // Cancel stops and drops a live thread and shows the fixed hint with -2. Three seconds
            // later, TimerDelayRunnable sends -3, which hides that hint only if it is still shown.
            if ((this.timerThread != null) && (this.timerThread.isAlive()))
            {
              this.timerThread.setStop(true);
              this.handler.sendEmptyMessage(-2);
              this.timerRunning = false;
              this.timerThread = null;
            }
            // Runs even when no live thread was found, so the delayed -3 is always scheduled.
            ThreadPoolManager.getInstance().runInNewThread(new TimerDelayRunnable(this));
          }
        }
        else
        {
          if (this.timerRunning)
          {
            // The stop and the hint toggle run later on the handler's thread through
            // TimerStopRunnable.
            this.handler.post(new TimerStopRunnable(this));
            this.timerRunning = false;
          }
          // Sent whether or not a countdown was running; TimerMessageHandler handles it by hiding
          // the text menu.
          handler.sendEmptyMessage(1);
        }
        // The label is the previous call's string, because text is updated only afterwards.
        StatisticsHelper.reportEvent("time", this.text);
      }
    }
    this.text = word;
  }

  public ModeFourHandler(TakePicActivity activity)
  {
    this.activity = activity;
    this.handler = activity.getHandler();
  }
}
