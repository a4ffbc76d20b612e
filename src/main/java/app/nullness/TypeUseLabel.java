/*
 * Type-use annotation whose optional value, empty by default, is a Java expression string as the
 * Checker Framework reads it; kept only in class files.
 */
package app.nullness;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.checkerframework.framework.qual.JavaExpression;

@Target(ElementType.TYPE_USE)
@Retention(RetentionPolicy.CLASS)
@Documented
public @interface TypeUseLabel {

    @JavaExpression
    String value() default "";

}
