// Stand-in for the React Native community package RNCViewPagerPackage (an npm source package for a Gradle build,
// not to be had here): registers no native module and no view manager.
package com.reactnativecommunity.viewpager;

import standin.EmptyReactPackage;

public class RNCViewPagerPackage extends EmptyReactPackage {}
