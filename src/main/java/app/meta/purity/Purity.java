package app.meta.purity;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Declares the purity of a method or constructor.
 */
@Target({ElementType.METHOD, ElementType.CONSTRUCTOR})
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface Purity {

  /**
   * Purity levels.
   */
  enum PurityLevel {

    /**
     * Constant order fixes each ordinal; reordering changes ordinal() and compareTo results.
     */
    SIDE_EFFECT_FREE,

    DETERMINISTIC
  }
}
