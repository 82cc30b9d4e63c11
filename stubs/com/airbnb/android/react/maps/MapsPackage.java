// Stand-in for the React Native community package MapsPackage (an npm source package for a Gradle build,
// not to be had here): registers no native module and no view manager.
package com.airbnb.android.react.maps;

import standin.EmptyReactPackage;

public class MapsPackage extends EmptyReactPackage {}
