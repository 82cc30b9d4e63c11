// Stand-in for the React Native community package RNVersionNumberPackage (an npm source package for a Gradle build,
// not to be had here): registers no native module and no view manager.
package com.apsl.versionnumber;

import standin.EmptyReactPackage;

public class RNVersionNumberPackage extends EmptyReactPackage {}
