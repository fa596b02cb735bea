/*
 * Stand-in for AndroidEventBus's @Subscriber (org.simple:androideventbus), which no registry serves here:
 * marks a method that takes posts with the given tag.
 */
package org.simple.eventbus;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Subscriber {
    String tag();
}
