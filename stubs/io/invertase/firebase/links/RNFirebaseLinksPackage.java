// Stand-in for the React Native community package RNFirebaseLinksPackage (an npm source package for a Gradle build,
// not to be had here): registers no native module and no view manager.
package io.invertase.firebase.links;

import standin.EmptyReactPackage;

public class RNFirebaseLinksPackage extends EmptyReactPackage {}
