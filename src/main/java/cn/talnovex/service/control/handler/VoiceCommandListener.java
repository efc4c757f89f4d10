/*
 * A single callback through which ModeTask's recognition thread hands over each non-empty
 * recognized word.
 */
package cn.talnovex.service.control.handler;

/**
 * 语音指令监听：ModeTask 把识别出的每个词交给当前模式的处理类
 */
public interface VoiceCommandListener
{
  void onVoiceCommand(String word);
}
