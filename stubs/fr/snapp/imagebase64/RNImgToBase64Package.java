// Stand-in for the React Native community package RNImgToBase64Package (an npm source package for a Gradle build,
// not to be had here): registers no native module and no view manager.
package fr.snapp.imagebase64;

import standin.EmptyReactPackage;

public class RNImgToBase64Package extends EmptyReactPackage {}
