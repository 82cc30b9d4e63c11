// Stand-in for the React Native community package RNFirebaseCrashlyticsPackage (an npm source package for a Gradle build,
// not to be had here): registers no native module and no view manager.
package io.invertase.firebase.fabric.crashlytics;

import standin.EmptyReactPackage;

public class RNFirebaseCrashlyticsPackage extends EmptyReactPackage {}
