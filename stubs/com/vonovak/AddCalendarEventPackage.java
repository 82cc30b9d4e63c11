// Stand-in for the React Native community package AddCalendarEventPackage (an npm source package for a Gradle build,
// not to be had here): registers no native module and no view manager.
package com.vonovak;

import standin.EmptyReactPackage;

public class AddCalendarEventPackage extends EmptyReactPackage {}
