/*
 * Type-use annotation with required from and to long bounds, kept in class files but not at
 * runtime.
 */
package app.nullness;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE_USE)
@Retention(RetentionPolicy.CLASS)
@Documented
public @interface LongRange {

    long from();

    long to();

}
