// Stand-in for the React Native community package SafeAreaContextPackage (an npm source package for a Gradle build,
// not to be had here): registers no native module and no view manager.
package com.th3rdwave.safeareacontext;

import standin.EmptyReactPackage;

public class SafeAreaContextPackage extends EmptyReactPackage {}
