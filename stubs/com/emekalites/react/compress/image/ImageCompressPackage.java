// Stand-in for the React Native community package ImageCompressPackage (an npm source package for a Gradle build,
// not to be had here): registers no native module and no view manager.
package com.emekalites.react.compress.image;

import standin.EmptyReactPackage;

public class ImageCompressPackage extends EmptyReactPackage {}
