package app.inject;

import ai.f0;
import ai.g0;
import ai.i0;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Applies to type uses and type parameters, and runtime retention keeps it visible to reflection.
 */
@f0(Qualifier.class)
@g0({i0.EXPLICIT_LOWER_BOUND, i0.EXPLICIT_UPPER_BOUND})
@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
@Retention(RetentionPolicy.RUNTIME)
public @interface ExplicitBounds {
}
