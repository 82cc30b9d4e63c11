// Stand-in for the React Native community package RNSharePackage (an npm source package for a Gradle build,
// not to be had here): registers no native module and no view manager.
package cl.json;

import standin.EmptyReactPackage;

public class RNSharePackage extends EmptyReactPackage {}
