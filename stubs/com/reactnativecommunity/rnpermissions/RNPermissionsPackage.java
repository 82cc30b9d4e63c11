// Stand-in for the React Native community package RNPermissionsPackage (an npm source package for a Gradle build,
// not to be had here): registers no native module and no view manager.
package com.reactnativecommunity.rnpermissions;

import standin.EmptyReactPackage;

public class RNPermissionsPackage extends EmptyReactPackage {}
