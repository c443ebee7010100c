/*
 * Stand-in for React Native's ReactProp annotation: RN's bridge and JS engine are native Android
 * libraries that cannot load on a JVM, so no JS runs here.
 * ViewManager.updateProperties calls the setters it marks.
 */
package com.facebook.react.uimanager.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface ReactProp {

    String name();

    boolean defaultBoolean() default false;

    int defaultInt() default 0;
}
