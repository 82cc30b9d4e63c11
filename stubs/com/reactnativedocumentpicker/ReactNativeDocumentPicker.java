// Stand-in for the React Native community package ReactNativeDocumentPicker (an npm source package for a Gradle build,
// not to be had here): registers no native module and no view manager.
package com.reactnativedocumentpicker;

import standin.EmptyReactPackage;

public class ReactNativeDocumentPicker extends EmptyReactPackage {}
