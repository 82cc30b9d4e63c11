/*
 * Application class for the React Native app, extending the push SDK's MceApplication. It supplies
 * the ReactNativeHost that lists the native packages available to JavaScript, including this app's
 * ActivityStarterReactPackage. onCreate runs the superclass setup first, then sets up the Facebook
 * SDK and SoLoader before React starts. One Facebook CallbackManager is created statically, passed
 * to the FBSDK package and exposed through a static getter.
 */
package com.elsavex;

import co.ralbevio.mobile.push.sdk.api.MceApplication;

import br.com.dopaminamob.gpsstate.GPSStatePackage;

import cl.json.RNSharePackage;

import co.ralbevio.mobile.push.RNAcousticMobilePushPackage;
import co.ralbevio.mobile.push.plugin.inapp.RNAcousticMobilePushInAppPackage;
import co.ralbevio.mobile.push.plugin.inbox.RNAcousticMobilePushInboxPackage;
import co.ralbevio.mobile.push.plugin.location.RNAcousticMobilePushLocationPackage;
import co.apptailor.googlesignin.RNGoogleSigninPackage;

import com.BV.LinearGradient.LinearGradientPackage;
import com.RNFetchBlob.RNFetchBlobPackage;
import com.airbnb.android.react.maps.MapsPackage;
import com.apsl.versionnumber.RNVersionNumberPackage;
import com.bitgo.randombytes.RandomBytesPackage;
import com.christopherdro.htmltopdf.RNHTMLtoPDFPackage;
import com.emekalites.react.compress.image.ImageCompressPackage;
import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.shell.MainReactPackage;
import com.facebook.reactnative.androidsdk.FBSDKPackage;
import com.facebook.soloader.SoLoader;
import com.goldenowl.twittersignin.TwitterSigninPackage;
import com.henninghall.date_picker.DatePickerPackage;
import com.hieuvp.fingerprint.ReactNativeFingerprintScannerPackage;
import com.imagepicker.ImagePickerPackage;
import com.inprogress.reactnativeyoutube.ReactNativeYouTube;
import com.learnium.RNDeviceInfo.RNDeviceInfo;
import com.oblador.vectoricons.VectorIconsPackage;
import com.oblongmana.webviewfileuploadandroid.AndroidWebViewPackage;
import com.reactcommunity.rndatetimepicker.RNDateTimePickerPackage;
import com.reactnativecommunity.rnpermissions.RNPermissionsPackage;
import com.reactnativecommunity.toolbarandroid.ReactToolbarPackage;
import com.reactnativecommunity.viewpager.RNCViewPagerPackage;
import com.reactnativecommunity.webview.RNCWebViewPackage;
import com.reactnativedocumentpicker.ReactNativeDocumentPicker;
import com.swmansion.gesturehandler.react.RNGestureHandlerPackage;
import com.th3rdwave.safeareacontext.SafeAreaContextPackage;
import com.vonovak.AddCalendarEventPackage;

import fr.bamlab.rnimageresizer.ImageResizerPackage;
import fr.snapp.imagebase64.RNImgToBase64Package;

import io.invertase.firebase.RNFirebasePackage;
import io.invertase.firebase.analytics.RNFirebaseAnalyticsPackage;
import io.invertase.firebase.fabric.crashlytics.RNFirebaseCrashlyticsPackage;
import io.invertase.firebase.links.RNFirebaseLinksPackage;
import io.invertase.firebase.messaging.RNFirebaseMessagingPackage;
import io.invertase.firebase.notifications.RNFirebaseNotificationsPackage;
import io.invertase.firebase.perf.RNFirebasePerformancePackage;

import java.util.Arrays;
import java.util.List;

import net.no_mad.tts.TextToSpeechPackage;

public class MainApplication extends MceApplication implements ReactApplication {

    /**
     * Returns the same instance that FBSDKPackage was built with, so callbacks delivered here
     * reach that package.
     */
    protected static CallbackManager getCallbackManager() {
        return mCallbackManager;
    }

    /**
     * Created once when the class loads, so it already exists when getPackages hands it to
     * FBSDKPackage.
     */
    private static CallbackManager mCallbackManager = CallbackManager.Factory.create();

    /**
     * Public, static and unsynchronized, so any code can read or overwrite it, and it holds its
     * value only for the life of the process.
     */
    public static String fcmToken;

    /**
     * The host reads these overrides when it creates the React instance.
     */
    private final ReactNativeHost mReactNativeHost = new ReactNativeHost(this) {
        @Override
        public boolean getUseDeveloperSupport() {
            // Developer support, such as the dev menu and loading JavaScript from the packager, is
            // on only in debug builds.
            return BuildConfig.DEBUG;
        }

        @Override
        protected List<ReactPackage> getPackages() {
            // Every native module or view that JavaScript calls must come from one of these
            // packages. Arrays.asList returns a fixed-size list, so callers cannot add to it.
            return Arrays.<ReactPackage>asList(
                    new MainReactPackage(),
                    new RNCViewPagerPackage(),
                    new TextToSpeechPackage(),
                    new ReactToolbarPackage(),
                    new RNDateTimePickerPackage(),
                    new RNFirebaseCrashlyticsPackage(),
                    new RNAcousticMobilePushInAppPackage(),
                    new RNImgToBase64Package(),
                    new RNAcousticMobilePushInboxPackage(),
                    new RNAcousticMobilePushLocationPackage(),
                    new ReactNativeYouTube(),
                    new RNAcousticMobilePushPackage(),
                    new AndroidWebViewPackage(),
                    new RNDeviceInfo(),
                    new SafeAreaContextPackage(),
                    new GPSStatePackage(),
                    new DatePickerPackage(),
                    new RNPermissionsPackage(),
                    new ImageCompressPackage(),
                    new ImageResizerPackage(),
                    new RNVersionNumberPackage(),
                    new RNCWebViewPackage(),
                    new RandomBytesPackage(),
                    new RNFetchBlobPackage(),
                    new RNHTMLtoPDFPackage(),
                    new RNSharePackage(),
                    new RNFirebasePackage(),
                    new LinearGradientPackage(),
                    new RNGoogleSigninPackage(),
                    new ImagePickerPackage(),
                    new MapsPackage(),
                    new VectorIconsPackage(),
                    new RNGestureHandlerPackage(),
                    new FBSDKPackage(mCallbackManager),
                    new RNFirebaseAnalyticsPackage(),
                    new ActivityStarterReactPackage(),
                    new RNFirebaseMessagingPackage(),
                    new RNFirebaseNotificationsPackage(),
                    new RNFirebaseLinksPackage(),
                    new ReactNativeDocumentPicker(),
                    new AddCalendarEventPackage(),
                    new TwitterSigninPackage(),
                    new ReactNativeFingerprintScannerPackage(),
                    new RNFirebasePerformancePackage()
            );
        }

        @Override
        protected String getJSMainModuleName() {
            // The JavaScript entry module the bundler is asked for, which must match the entry
            // file's name without its extension.
            return "index";
        }
    };

    @Override
    public ReactNativeHost getReactNativeHost() {
        // React Native activities get their host from here, so every screen shares this one
        // package list.
        return mReactNativeHost;
    }

    @Override
    public void onCreate() {
        // Runs MceApplication's setup before the Facebook and SoLoader calls below.
        super.onCreate();
        // Set before sdkInitialize so that initialization uses this ID instead of one from the
        // manifest.
        FacebookSdk.setApplicationId("YOUR_FACEBOOK_APP_ID");
        FacebookSdk.sdkInitialize(this);
        // SoLoader must be ready before React loads its native libraries, and false turns off
        // exopackage loading of those libraries.
        SoLoader.init(this, /* native exopackage */ false);
    }
}
