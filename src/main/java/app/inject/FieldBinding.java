package app.inject;

import ai.a0;
import ai.p;
import ai.x;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Repeatable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Repeatable, so several uses on one method or constructor are stored in a FieldBindings
 * container, which reflection can read.
 */
@p
@Repeatable(FieldBinding.FieldBindings.class)
@x(qualifier = Qualifier.class)
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD, ElementType.CONSTRUCTOR})
@Documented
public @interface FieldBinding {

    // With no value given, the binding names the single entry "this".
    String[] value() default {"this"};

    @a0("value")
    String[] fields();

    @p
    @Retention(RetentionPolicy.RUNTIME)
    @Target({ElementType.METHOD, ElementType.CONSTRUCTOR})
    @x(qualifier = Qualifier.class)
    @Documented
    public @interface FieldBindings {

        FieldBinding[] value();
    }
}
