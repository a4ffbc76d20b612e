/*
 * Polymorphic qualifier for the Qualifier hierarchy, allowed on type uses and type parameters,
 * with default class-file retention.
 */
package app.inject;

import org.checkerframework.framework.qual.PolymorphicQualifier;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@PolymorphicQualifier(Qualifier.class)
@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
public @interface TypeQualifierMarker {
}
