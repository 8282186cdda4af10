/*
 * Static fields hold one threshold and one peak shared by all callers. processFrame takes a
 * frame's mean sample magnitude and marks it as speech when it is above the threshold. Speech
 * frames are then mapped to a level from 0 to 128.
 */
package org.evvotor.ui;

public class AudioLevelMeter {
  private static int noiseFloor = 0;
  private static int peakLevel = 0;
  private static int baseline = 0;
  private static long threshold = 0;
  private static boolean initialized = false;
  
  public static int toLevel(long amplitude) {
    if (amplitude > peakLevel)
      peakLevel = (int)amplitude;
    
    // peakLevel is raised first, so the ratio never exceeds 1: amplitude 500 against peak 1000
    // gives 64, and a new peak gives 128.
    return (int) Math.floor(((amplitude - baseline)/(float)peakLevel) * 128.0f);
  }
  
  // Mean magnitude of 16-bit little-endian samples in the given range
  private static long averageAmplitude(byte[] frame, int offset, int length) {
    
    long avg = 0;
    
    int data, samples = 0;
    for (int i = offset; i + 1 < offset + length; i += 2) {
      data = (frame[i] & 0xFF) + (frame[i + 1] & 0xFF) * 256;
      // Values above 32768 are negative 16-bit samples; bytes FF FF give 65535, folded to
      // magnitude 1.
      if (data > 32768)
        data = 65536 - data;
      avg += data;
      samples++;
    }
    
    return samples == 0 ? 0 : (avg / samples);
  }
  
  public static FrameResult processFrame(byte[] frame, int offset, int length, 
                                         long time, long average) {
    
    long amplitude = averageAmplitude(frame, offset, length);
    
    // The first frame sets the threshold; later it adapts to the running average
    if (!initialized) {
      // Example: a first amplitude of 400 gives noiseFloor 100 and threshold 500.
      noiseFloor = (int)(amplitude * 0.25);
      threshold = noiseFloor + amplitude;
      initialized = true;
    }
    else {
      // Only a positive average below the threshold changes it: average 300 with peak 1000 gives
      // max(375, 150) = 375.
      if(average < threshold && average > 0) 
        threshold = (long) Math.max(average * 1.25, (peakLevel * 0.15));
    }
    
    boolean speech = amplitude > threshold;
    
    if (speech) 
      return new FrameResult(true, amplitude, toLevel(amplitude));
    else 
      return new FrameResult(false, amplitude, 0);
  }
}
