// Stand-in for the React Native community package RNFirebaseNotificationsPackage (an npm source package for a Gradle build,
// not to be had here): registers no native module and no view manager.
package io.invertase.firebase.notifications;

import standin.EmptyReactPackage;

public class RNFirebaseNotificationsPackage extends EmptyReactPackage {}
