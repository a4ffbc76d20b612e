package app.meta.annotations;

import ai.f0;
import ai.h;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Type-use qualifier that holds a list of string values.
 */
@f0({})
@h
@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
@Retention(RetentionPolicy.RUNTIME)
public @interface TypeTag {

  /**
   * The values held by this qualifier; empty by default.
   */
  String[] value() default {};
}
