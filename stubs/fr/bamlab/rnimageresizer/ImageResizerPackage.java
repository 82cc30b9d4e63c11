// Stand-in for the React Native community package ImageResizerPackage (an npm source package for a Gradle build,
// not to be had here): registers no native module and no view manager.
package fr.bamlab.rnimageresizer;

import standin.EmptyReactPackage;

public class ImageResizerPackage extends EmptyReactPackage {}
