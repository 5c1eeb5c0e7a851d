/*
 * Pairs accelerate and decelerate mappings of a progress value t. It offers two shared instances:
 * Identity returns t unchanged, and AccelerateDecelerate uses Android interpolators with factor 3.
 * inverse returns 1 unless a subclass overrides it, and only AccelerateDecelerate does.
 */
package view.util;

import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

/**
 * Defines an easing function used by animations.
 */
public abstract class EasingCurve {

  public static final Identity identity = new Identity();

  public static final AccelerateDecelerate accelerator = new AccelerateDecelerate();

  public abstract float accelerate(float t);
  public abstract float decelerate(float t);

  /**
   * Identity keeps this default, which matches the overriding formula for it: 1 / (t + (1 - t)) =
   * 1.
   */
  public float inverse(float t) {
    return 1f;
  }

  public static final class Identity extends EasingCurve {

    @Override public final float accelerate(float t) {
      return t;
    }

    @Override public final float decelerate(float t) {
      return t;
    }
  }

  public static final class AccelerateDecelerate extends EasingCurve {

    public final AccelerateInterpolator accelerator2 = new AccelerateInterpolator(3);
    public final DecelerateInterpolator decelerator = new DecelerateInterpolator(3);

    @Override public final float accelerate(float t) {
      return accelerator2.getInterpolation(t);
    }

    @Override public final float decelerate(float t) {
      return decelerator.getInterpolation(t);
    }

    @Override public final float inverse(float t) {
      // reciprocal of the decelerated value plus the part not yet accelerated
      float accelerate = accelerator2.getInterpolation(t);
      float decelerate = decelerator.getInterpolation(t);
      // With factor 3, accelerate is t^6 and decelerate is 1 - (1 - t)^6. At t 0 or 1 the result
      // is 1, and at t 0.5 it is 1 / (0.984375 + 0.984375) ≈ 0.508.
      return 1f / (decelerate + (1f - accelerate));
    }
  }

}
