/*
 * Member-less marker for methods, constructors and types, recorded in class files but not readable
 * by reflection, and shown in Javadoc.
 */
package app.nullness;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.METHOD, ElementType.CONSTRUCTOR, ElementType.TYPE})
@Retention(RetentionPolicy.CLASS)
@Documented
public @interface AnnotatedDeclaration {

}
