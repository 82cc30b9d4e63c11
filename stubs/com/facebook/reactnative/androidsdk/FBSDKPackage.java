// Stand-in for the React Native community package FBSDKPackage (an npm source package for a Gradle build,
// not to be had here): registers no native module and no view manager.
package com.facebook.reactnative.androidsdk;

import com.facebook.CallbackManager;

import standin.EmptyReactPackage;

public class FBSDKPackage extends EmptyReactPackage {
    public FBSDKPackage(CallbackManager callbackManager) {
    }
}
