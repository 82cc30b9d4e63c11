// Stand-in for the React Native community package ReactNativeFingerprintScannerPackage (an npm source package for a Gradle build,
// not to be had here): registers no native module and no view manager.
package com.hieuvp.fingerprint;

import standin.EmptyReactPackage;

public class ReactNativeFingerprintScannerPackage extends EmptyReactPackage {}
