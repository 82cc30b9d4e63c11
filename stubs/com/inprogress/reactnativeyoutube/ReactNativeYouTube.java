// Stand-in for the React Native community package ReactNativeYouTube (an npm source package for a Gradle build,
// not to be had here): registers no native module and no view manager.
package com.inprogress.reactnativeyoutube;

import standin.EmptyReactPackage;

public class ReactNativeYouTube extends EmptyReactPackage {}
