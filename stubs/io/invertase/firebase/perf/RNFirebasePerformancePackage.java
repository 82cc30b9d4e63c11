// Stand-in for the React Native community package RNFirebasePerformancePackage (an npm source package for a Gradle build,
// not to be had here): registers no native module and no view manager.
package io.invertase.firebase.perf;

import standin.EmptyReactPackage;

public class RNFirebasePerformancePackage extends EmptyReactPackage {}
