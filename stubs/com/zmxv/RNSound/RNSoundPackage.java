/*
 * Stand-in for react-native-sound's package: served by npm, but it runs on React Native, whose
 * bridge and JS engine are native Android libraries that cannot load on a JVM (see the
 * com.facebook.react stand-in): a package with no modules and no views.
 */
package com.zmxv.RNSound;

import com.facebook.react.ReactPackage;

public class RNSoundPackage implements ReactPackage {
}
