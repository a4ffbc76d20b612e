/*
 * Repeatable Checker Framework postcondition for methods and constructors: after the call, each
 * expression in value, "this" by default, has the Qualifier type, with fields passed as that
 * Qualifier's value argument. It is inherited by overriding methods, and FieldBindings is the
 * container that holds repeated uses.
 */
package app.inject;

import org.checkerframework.framework.qual.QualifierArgument;
import org.checkerframework.framework.qual.InheritedAnnotation;
import org.checkerframework.framework.qual.PostconditionAnnotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Repeatable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@InheritedAnnotation
@Repeatable(FieldBinding.FieldBindings.class)
@PostconditionAnnotation(qualifier = Qualifier.class)
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD, ElementType.CONSTRUCTOR})
@Documented
public @interface FieldBinding {

    String[] value() default {"this"};

    @QualifierArgument("value")
    String[] fields();

    @InheritedAnnotation
    @Retention(RetentionPolicy.RUNTIME)
    @Target({ElementType.METHOD, ElementType.CONSTRUCTOR})
    @PostconditionAnnotation(qualifier = Qualifier.class)
    @Documented
    public @interface FieldBindings {

        FieldBinding[] value();
    }
}
