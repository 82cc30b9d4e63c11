// Stand-in for the React Native community package AndroidWebViewPackage (an npm source package for a Gradle build,
// not to be had here): registers no native module and no view manager.
package com.oblongmana.webviewfileuploadandroid;

import standin.EmptyReactPackage;

public class AndroidWebViewPackage extends EmptyReactPackage {}
