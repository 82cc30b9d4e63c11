// Stand-in for the React Native community package TwitterSigninPackage (an npm source package for a Gradle build,
// not to be had here): registers no native module and no view manager.
package com.goldenowl.twittersignin;

import standin.EmptyReactPackage;

public class TwitterSigninPackage extends EmptyReactPackage {}
