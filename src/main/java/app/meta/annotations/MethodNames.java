package app.meta.annotations;

import org.checkerframework.framework.qual.QualifierArgument;
import org.checkerframework.framework.qual.PostconditionAnnotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/**
 * Method and constructor annotation tied to the {@link TypeTag} qualifier.
 */
@PostconditionAnnotation(qualifier = TypeTag.class)
@Target({ElementType.METHOD, ElementType.CONSTRUCTOR})
public @interface MethodNames {

  /**
   * The annotated values.
   */
  String[] value();

  /**
   * Method names, bound to the qualifier argument {@code value}.
   */
  @QualifierArgument("value")
  String[] methods();
}
