/*
 * Stand-in for the speech recogniser in the native library "voice" (libvoice.so), which can't be
 * had (stubs/native/voice.c is an empty library). It hears nothing in the audio: it hears only the
 * words handed to it with hear(), and of those only the ones in the dictionary (one word a line)
 * that ModeTask opened for its mode. Each chunk of audio takes as long as it lasts, as speech does.
 */
package cn.talnovex.service.control.handler;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class VoiceRecognizer
{
  private static final BlockingQueue<String> HANDED = new LinkedBlockingQueue<>();

  private final Set<String> words = new HashSet<>();
  private int bytesPerSecond;

  /** Hands words to the recogniser, as if they were spoken in this order. */
  public static void hear(String... paramWords)
  {
    Collections.addAll(HANDED, paramWords);
  }

  /** Loads the dictionary and checks the language model; false when either can't be read. */
  public boolean open(String dicPath, String lmPath, int paramBytesPerSecond)
  {
    this.bytesPerSecond = paramBytesPerSecond;
    try
    {
      if (dicPath == null || lmPath == null || !new File(lmPath).isFile())
        return false;
      try (BufferedReader reader = new BufferedReader(new FileReader(dicPath)))
      {
        for (String line = reader.readLine(); line != null; line = reader.readLine())
          if (!line.trim().isEmpty())
            this.words.add(line.trim());
      }
    }
    catch (Exception e)
    {
      return false;
    }
    return !this.words.isEmpty();
  }

  /** The word heard during this chunk of audio, or null. */
  public String recognize(byte[] pcm, int length)
  {
    long millis = Math.max(10L, 1000L * length / Math.max(1, this.bytesPerSecond));
    try
    {
      String word = HANDED.poll(millis, TimeUnit.MILLISECONDS);
      return word != null && this.words.contains(word) ? word : null;
    }
    catch (InterruptedException e)
    {
      return null;
    }
  }

  public void close()
  {
    this.words.clear();
  }
}
