// Stand-in for the React Native community package RandomBytesPackage (an npm source package for a Gradle build,
// not to be had here): registers no native module and no view manager.
package com.bitgo.randombytes;

import standin.EmptyReactPackage;

public class RandomBytesPackage extends EmptyReactPackage {}
