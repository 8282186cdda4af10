/*
 * Plain holder for one frame's speech flag, mean magnitude and display level.
 */
package org.evvotor.ui;

public class FrameResult {
  public long energy;
  public boolean speech;
  public int level;
  
  public FrameResult(boolean speech, long energy, int level) {
    this.speech = speech;
    this.energy = energy;
    this.level = level;
  }
}
