// Stand-in for the React Native community package ReactToolbarPackage (an npm source package for a Gradle build,
// not to be had here): registers no native module and no view manager.
package com.reactnativecommunity.toolbarandroid;

import standin.EmptyReactPackage;

public class ReactToolbarPackage extends EmptyReactPackage {}
