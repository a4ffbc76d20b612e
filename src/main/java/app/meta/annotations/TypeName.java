package app.meta.annotations;

import ai.f0;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Type-use qualifier related to {@link TypeTag} that holds a single string value.
 */
@f0(TypeTag.class)
@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
@Retention(RetentionPolicy.RUNTIME)
public @interface TypeName {

  /**
   * The string value.
   */
  String value();
}
