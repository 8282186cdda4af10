/*
 * Immutable pair of recognized text and its confidence score, set once in the constructor.
 */
package org.evvotor;

public class Result {
  private String text = null;
  private float confidence;

  public Result(String text, float confidence) {
    this.text = text;
    this.confidence = confidence;
  }

  public String getText() {
    return this.text;
  }

  public float getConfidence() {
    return this.confidence;
  }
}
