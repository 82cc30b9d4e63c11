// Stand-in for the React Native community package DatePickerPackage (an npm source package for a Gradle build,
// not to be had here): registers no native module and no view manager.
package com.henninghall.date_picker;

import standin.EmptyReactPackage;

public class DatePickerPackage extends EmptyReactPackage {}
