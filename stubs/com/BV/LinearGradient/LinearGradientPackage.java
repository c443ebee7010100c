/*
 * Stand-in for react-native-linear-gradient's package: served by npm, but it runs on React Native,
 * whose bridge and JS engine are native Android libraries that cannot load on a JVM (see the
 * com.facebook.react stand-in): a package with no modules and no views.
 */
package com.BV.LinearGradient;

import com.facebook.react.ReactPackage;

public class LinearGradientPackage implements ReactPackage {
}
