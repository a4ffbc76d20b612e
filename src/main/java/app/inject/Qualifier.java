package app.inject;

import ai.f0;
import ai.h;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@f0({})
@h
@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
@Retention(RetentionPolicy.RUNTIME)
public @interface Qualifier {

    // Empty by default, so a bare use carries no names.
    String[] value() default {};

}
