// Stand-in for the React Native community package LinearGradientPackage (an npm source package for a Gradle build,
// not to be had here): registers no native module and no view manager.
package com.BV.LinearGradient;

import standin.EmptyReactPackage;

public class LinearGradientPackage extends EmptyReactPackage {}
