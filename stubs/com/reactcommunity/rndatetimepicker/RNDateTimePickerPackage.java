// Stand-in for the React Native community package RNDateTimePickerPackage (an npm source package for a Gradle build,
// not to be had here): registers no native module and no view manager.
package com.reactcommunity.rndatetimepicker;

import standin.EmptyReactPackage;

public class RNDateTimePickerPackage extends EmptyReactPackage {}
