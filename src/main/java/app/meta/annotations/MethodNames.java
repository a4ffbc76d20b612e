package app.meta.annotations;

import ai.a0;
import ai.x;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/**
 * Method and constructor annotation tied to the {@link TypeTag} qualifier.
 */
@x(qualifier = TypeTag.class)
@Target({ElementType.METHOD, ElementType.CONSTRUCTOR})
public @interface MethodNames {

  /**
   * The annotated values.
   */
  String[] value();

  /**
   * Method names, bound to the qualifier argument {@code value}.
   */
  @a0("value")
  String[] methods();
}
