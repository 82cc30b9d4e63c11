// Stand-in for the React Native community package RNGestureHandlerPackage (an npm source package for a Gradle build,
// not to be had here): registers no native module and no view manager.
package com.swmansion.gesturehandler.react;

import standin.EmptyReactPackage;

public class RNGestureHandlerPackage extends EmptyReactPackage {}
