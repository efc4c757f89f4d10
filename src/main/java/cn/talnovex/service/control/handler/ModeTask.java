/*
 * A Runnable voice loop for one mode. prepare opens the microphone and the recognizer, and run
 * reads audio and passes each non-empty word to the current listener until stopped. The loop's own
 * thread frees both resources when it ends. Call prepare first, then run on a worker thread. stop
 * and release only clear the running flag (release also drops the listener), so they may be called
 * from another thread.
 */
package cn.talnovex.service.control.handler;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.text.TextUtils;

import cn.talnovex.utils.FileDirProvider;
import cn.talnovex.utils.SettingsStore;

/**
 * 语音识别循环：每种模式用自己的词典和语言模型（VTMG/config 下 main、menu、foclig、clock、setmenu、
 * camset、picset），读取录音交给识别器，把识别出的词交给当前模式的处理类
 */
public class ModeTask implements Runnable
{
  /**
   * Modes 2 to 7 choose their own dictionary and model; any other value falls back to the main
   * files.
   */
  private final int mode;
  private VoiceCommandListener handler;
  private AudioRecord audioRecord;
  private VoiceRecognizer recognizer;
  private byte[] buffer;
  /**
   * It is volatile because stop and release write it from another thread while run reads it. It
   * becomes true only if prepare fully succeeds.
   */
  private volatile boolean running = false;

  public ModeTask(int mode)
  {
    this.mode = mode;
  }

  public void setHandler(VoiceCommandListener handler)
  {
    this.handler = handler;
  }

  /**
   * 按保存的采样率、声道、格式打开录音，并加载本模式的词典和语言模型
   */
  public void prepare()
  {
    int sampleRate = SettingsStore.getSampleRate();
    int channel = SettingsStore.getAudioChannel();
    int format = SettingsStore.getAudioFormat();
    // An unsupported rate, channel or format makes this negative. prepare then returns with
    // running false, so run skips the loop and only cleans up.
    int bufferSize = AudioRecord.getMinBufferSize(sampleRate, channel, format);
    if (bufferSize <= 0)
      return;
    try
    {
      this.audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate, channel, format, bufferSize);
    }
    catch (IllegalArgumentException e)
    {
      e.printStackTrace();
      return;
    }
    this.buffer = new byte[bufferSize];
    // Bytes per audio frame: stereo 16-bit gives 2 × 2 = 4 and mono 8-bit gives 1. Any format
    // other than 8-bit counts as 2 bytes.
    int frameBytes = (channel == AudioFormat.CHANNEL_IN_STEREO ? 2 : 1) * (format == AudioFormat.ENCODING_PCM_8BIT ? 1 : 2);
    this.recognizer = new VoiceRecognizer();
    // The recognizer receives bytes per second; for example, 16000 Hz mono 16-bit gives 16000 × 2
    // = 32000. Both the recorder state and open must succeed.
    this.running = (this.audioRecord.getState() == AudioRecord.STATE_INITIALIZED)
        && this.recognizer.open(getDicPath(), getLmPath(), sampleRate * frameBytes);
  }

  private String getDicPath()
  {
    switch (this.mode)
    {
    case 2:
      return FileDirProvider.getMenuDicPath();
    case 3:
      return FileDirProvider.getFocligDicPath();
    case 4:
      return FileDirProvider.getClockDicPath();
    case 5:
      return FileDirProvider.getSetmenuDicPath();
    case 6:
      return FileDirProvider.getCamsetDicPath();
    case 7:
      return FileDirProvider.getPicsetDicPath();
    default:
      return FileDirProvider.getMainDicPath();
    }
  }

  private String getLmPath()
  {
    switch (this.mode)
    {
    case 2:
      return FileDirProvider.getMenuLmPath();
    case 3:
      return FileDirProvider.getFocligLmPath();
    case 4:
      return FileDirProvider.getClockLmPath();
    case 5:
      return FileDirProvider.getSetmenuLmPath();
    case 6:
      return FileDirProvider.getCamsetLmPath();
    case 7:
      return FileDirProvider.getPicsetLmPath();
    default:
      return FileDirProvider.getMainLmPath();
    }
  }

  /**
   * 在自己的线程里循环识别，直到 stop 或 release；结束时释放录音
   */
  @Override
  public void run()
  {
    try
    {
      if (this.running)
        this.audioRecord.startRecording();
      while (this.running)
      {
        int length = this.audioRecord.read(this.buffer, 0, this.buffer.length);
        // A negative read result is an error code, so the loop ends and cleanup follows.
        if (length < 0)
          break;
        String word = this.recognizer.recognize(this.buffer, length);
        // The listener is copied into a local first, so a release on another thread cannot turn it
        // null between the check and the call.
        VoiceCommandListener listener = this.handler;
        // running is checked again, so a word recognized after stop or release is dropped.
        if (this.running && !TextUtils.isEmpty(word) && listener != null)
          listener.onVoiceCommand(word);
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    finally
    {
      // This runs whether the loop ends normally, by break or by exception. The null checks cover
      // a prepare that failed before creating these objects.
      this.running = false;
      if (this.recognizer != null)
        this.recognizer.close();
      if (this.audioRecord != null)
      {
        // stop is called only while the recorder is recording; release frees the recorder in every
        // case.
        if (this.audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING)
          this.audioRecord.stop();
        this.audioRecord.release();
      }
    }
  }

  public void stop()
  {
    // This ends the loop once the current read returns, and it keeps the listener.
    this.running = false;
  }

  /**
   * 录音和识别器由识别线程在循环结束时释放，这里只结束循环并断开处理类
   */
  public void release()
  {
    this.running = false;
    this.handler = null;
  }
}
