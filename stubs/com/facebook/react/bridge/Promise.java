/*
 * Stand-in for React Native's Promise: RN's bridge and JS engine are native Android libraries that
 * cannot load on a JVM, so no JS runs here.
 * A caller playing JS passes its own implementation.
 */
package com.facebook.react.bridge;

public interface Promise {

    void resolve(Object value);

    void reject(String code, String message);

    void reject(String code, String message, Throwable throwable);
}
