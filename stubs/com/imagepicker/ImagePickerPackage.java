// Stand-in for the React Native community package ImagePickerPackage (an npm source package for a Gradle build,
// not to be had here): registers no native module and no view manager.
package com.imagepicker;

import standin.EmptyReactPackage;

public class ImagePickerPackage extends EmptyReactPackage {}
