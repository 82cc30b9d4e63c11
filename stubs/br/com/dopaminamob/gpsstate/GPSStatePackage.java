// Stand-in for the React Native community package GPSStatePackage (an npm source package for a Gradle build,
// not to be had here): registers no native module and no view manager.
package br.com.dopaminamob.gpsstate;

import standin.EmptyReactPackage;

public class GPSStatePackage extends EmptyReactPackage {}
