// Stand-in for the React Native community package TextToSpeechPackage (an npm source package for a Gradle build,
// not to be had here): registers no native module and no view manager.
package net.no_mad.tts;

import standin.EmptyReactPackage;

public class TextToSpeechPackage extends EmptyReactPackage {}
