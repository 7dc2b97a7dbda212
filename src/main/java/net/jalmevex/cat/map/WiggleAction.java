/*
 * Scene2d action that pulses an actor's x and y scale out of phase using sine and cosine. It runs
 * forever unless built with a duration.
 */
package net.jalmevex.cat.map;

import com.badlogic.gdx.scenes.scene2d.Action;

public class WiggleAction extends Action {

  private float scale = 1.0f;
  private float multiplyer = 5.0f;
  private float counter = 0.0f;
  private float factor = 0.025f;
  private float duration = 0.0f; // default is infinite
  private boolean trackTime = false;

  /**
   * Default uses weak intensity
   */
  public WiggleAction() {
    this(Intensity.WEAK);
  }

  public WiggleAction(Intensity intensity) {
    if (intensity.equals(Intensity.STRONG)) // higher values will wiggle
                      // faster
      multiplyer = 10f;
  }

  /**
   * Wiggles for a given amount of seconds
   */
  public WiggleAction(Intensity intensity, float duration) {
    this(intensity);

    this.duration = duration;
    trackTime = true;
  }

  public void setScale(float scale) {
    this.scale = scale;
  }

  public enum Intensity {
    STRONG, WEAK
  }

  public void setBigWiggle() {
    factor = 0.05f;
  }

  /**
   * Apply wiggle effect
   */
  @Override
  public boolean act(float delta) {
    if (duration > 0.0f) {
      duration -= delta;
    }

    counter += delta;

    // With scale 1, each axis moves between 1 and 1 + factor, for example 1 to 1.025 by default.
    actor.setScaleX((float) (scale + ((Math.sin(counter * multiplyer) + scale) / 2.0) * factor));
    actor.setScaleY((float) (scale + ((Math.cos(counter * multiplyer) + scale) / 2.0) * factor));

    // The reset comes when counter*multiplyer reaches 10π, which is five full cycles for either
    // intensity, so the curve barely jumps.
    if (counter > Math.PI / (multiplyer / 10)) {
      counter = 0;
    }

    // A duration of zero or less is never counted down, so a timed action built with such a
    // duration never finishes.
    return trackTime && duration < 0;
  }
}
