/*
 * Stand-in for React Native's ReactMethod annotation: RN's bridge and JS engine are native Android
 * libraries that cannot load on a JVM, so no JS runs here.
 * It marks the module methods JS would call; callers playing JS call them directly.
 */
package com.facebook.react.bridge;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface ReactMethod {
}
