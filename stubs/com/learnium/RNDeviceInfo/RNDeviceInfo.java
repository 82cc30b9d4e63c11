// Stand-in for the React Native community package RNDeviceInfo (an npm source package for a Gradle build,
// not to be had here): registers no native module and no view manager.
package com.learnium.RNDeviceInfo;

import standin.EmptyReactPackage;

public class RNDeviceInfo extends EmptyReactPackage {}
