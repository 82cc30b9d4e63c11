// Stand-in for the React Native community package RNCWebViewPackage (an npm source package for a Gradle build,
// not to be had here): registers no native module and no view manager.
package com.reactnativecommunity.webview;

import standin.EmptyReactPackage;

public class RNCWebViewPackage extends EmptyReactPackage {}
