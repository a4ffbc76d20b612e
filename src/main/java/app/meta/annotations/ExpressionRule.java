package app.meta.annotations;

import ai.a0;
import ai.p;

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
@ai.c(qualifier = TypeTag.class)
@p
@Repeatable(ExpressionRule.ExpressionRules.class)
@Target({ElementType.METHOD, ElementType.CONSTRUCTOR})
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface ExpressionRule {

  /**
   * Method names, bound to the qualifier argument {@code value}.
   */
  @a0("value")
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
  @ai.c(qualifier = TypeTag.class)
  @p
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
