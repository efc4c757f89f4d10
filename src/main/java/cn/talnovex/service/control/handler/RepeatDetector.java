/*
 * Keeps the last three recognised strings so a command counts as confirmed only when heard twice
 * in a row.
 */
package cn.talnovex.service.control.handler;

import java.util.ArrayList;
import java.util.List;

/**
 * 重覆检查
 */

public class RepeatDetector
{
  protected List<String> history;

  public void record(String word)
  {
    if (this.history.size() >= 3)
      this.history.remove(0);
    this.history.add(word);
  }

  /**
   * True for a history of [a, a], or of [x, a, a] with x different from a. [a, a, a] is false, so
   * a repeated command fires once on its second hearing and not again until a different string
   * comes in between.
   */
  public boolean isRepeated()
  {
    return (this.history.size() == 2) && (this.history.get(1).equals(this.history.get(0)))
        || (this.history.size() == 3) && (this.history.get(2).equals(this.history.get(1))) && (!this.history.get(2).equals(this.history.get(0)));
  }

  protected RepeatDetector()
  {
    this.history = new ArrayList<>();
  }
}
