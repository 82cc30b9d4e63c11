// Stand-in for the React Native community package RNHTMLtoPDFPackage (an npm source package for a Gradle build,
// not to be had here): registers no native module and no view manager.
package com.christopherdro.htmltopdf;

import standin.EmptyReactPackage;

public class RNHTMLtoPDFPackage extends EmptyReactPackage {}
