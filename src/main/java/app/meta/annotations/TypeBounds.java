package app.meta.annotations;

import ai.f0;
import ai.g0;
import ai.i0;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Type-use qualifier related to {@link TypeTag} and {@link TypeName}, meant for explicit lower and
 * upper bounds.
 */
@f0({TypeTag.class, TypeName.class})
@g0({i0.EXPLICIT_LOWER_BOUND, i0.EXPLICIT_UPPER_BOUND})
@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
@Retention(RetentionPolicy.RUNTIME)
public @interface TypeBounds {
}
