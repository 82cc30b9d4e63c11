// Stand-in for the React Native community package VectorIconsPackage (an npm source package for a Gradle build,
// not to be had here): registers no native module and no view manager.
package com.oblador.vectoricons;

import standin.EmptyReactPackage;

public class VectorIconsPackage extends EmptyReactPackage {}
