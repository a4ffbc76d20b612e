package app.meta.annotations;

import org.checkerframework.framework.qual.ConditionalPostconditionAnnotation;
import org.checkerframework.framework.qual.QualifierArgument;
import org.checkerframework.framework.qual.InheritedAnnotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Repeatable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Repeatable method and constructor annotation tied to the {@link TypeTag} qualifier, holding
 * expressions, method names and an expected boolean result.
 */
@ConditionalPostconditionAnnotation(qualifier = TypeTag.class)
@InheritedAnnotation
@Repeatable(ExpressionRule.ExpressionRules.class)
@Target({ElementType.METHOD, ElementType.CONSTRUCTOR})
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface ExpressionRule {

  /**
   * Method names, bound to the qualifier argument {@code value}.
   */
  @QualifierArgument("value")
  String[] methods();

  /**
   * The expected boolean result.
   */
  boolean result();

  /**
   * The expressions.
   */
  String[] expression();

  /**
   * Container for repeated {@link ExpressionRule} annotations.
   */
  @ConditionalPostconditionAnnotation(qualifier = TypeTag.class)
  @InheritedAnnotation
  @Target({ElementType.METHOD, ElementType.CONSTRUCTOR})
  @Retention(RetentionPolicy.RUNTIME)
  @Documented
  @interface ExpressionRules {

    /**
     * The repeated annotations.
     */
    ExpressionRule[] value();
  }
}
