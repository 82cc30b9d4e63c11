// Stand-in for the React Native community package RNGoogleSigninPackage (an npm source package for a Gradle build,
// not to be had here): registers no native module and no view manager.
package co.apptailor.googlesignin;

import standin.EmptyReactPackage;

public class RNGoogleSigninPackage extends EmptyReactPackage {}
