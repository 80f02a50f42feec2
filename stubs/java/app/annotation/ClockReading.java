// Stand-in for the annotation that Fresco puts on its clock readings (com.facebook.common.internal.DoNotStrip on
// Clock.now() and MonotonicNanoClock.nowNanos()), which the shrunk copy names app.annotation.ClockReading.
package app.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target({ElementType.METHOD, ElementType.TYPE, ElementType.FIELD, ElementType.CONSTRUCTOR})
public @interface ClockReading {
}
