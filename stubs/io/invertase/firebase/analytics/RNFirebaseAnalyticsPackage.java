// Stand-in for the React Native community package RNFirebaseAnalyticsPackage (an npm source package for a Gradle build,
// not to be had here): registers no native module and no view manager.
package io.invertase.firebase.analytics;

import standin.EmptyReactPackage;

public class RNFirebaseAnalyticsPackage extends EmptyReactPackage {}
