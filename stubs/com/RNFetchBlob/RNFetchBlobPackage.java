// Stand-in for the React Native community package RNFetchBlobPackage (an npm source package for a Gradle build,
// not to be had here): registers no native module and no view manager.
package com.RNFetchBlob;

import standin.EmptyReactPackage;

public class RNFetchBlobPackage extends EmptyReactPackage {}
