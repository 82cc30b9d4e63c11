/*
 * React Native module that hands patient details from JavaScript to the Obtelin activity.
 * navigateToExample copies its arguments into an ObtelinDto, serializes it with Gson and starts
 * the activity with the result as an extra. sendMessage starts the same activity with only a
 * "startConsult" extra. Both methods launch from the current foreground activity and do nothing
 * when there is none.
 */
package com.elsavex;

import android.app.Activity;
import android.content.Intent;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.google.gson.Gson;
import com.obtelin.patientAppAAR.screenModules.libraryModule.view.Obtelin;

/**
 * Native module that JavaScript calls to open the Obtelin screen.
 */
public class ActivityStarterModule extends ReactContextBaseJavaModule {
  public ActivityStarterModule(ReactApplicationContext context) {
    super(context);
  }

  @Override
  public String getName() {
    // JavaScript looks the module up by this name, so changing it breaks every JavaScript call
    // site.
    return "ActivityStarter";
  }

  /**
   * Packs the patient details into a ObtelinDto. The Obtelin activity receives them as a JSON
   * string in the "obtelinDto" extra.
   */
  @ReactMethod
  void navigateToExample(String gender, String instituteCode, String name, String mobileNumber, String language, String fcmToken, String age, String address, Double latitude, Double longitude) {

    ObtelinDto obtelinDto = new ObtelinDto();
    obtelinDto.setInstituteCode(instituteCode);
    obtelinDto.setGender(gender);
    obtelinDto.setLanguage(language);
    obtelinDto.setMobileNumber(mobileNumber);
    obtelinDto.setName(name);
    // Fixed to this app's package, not taken from JavaScript.
    obtelinDto.setBasePackageName("com.elsavex");
    obtelinDto.setAge(age);
    obtelinDto.setFcmToken(fcmToken);
    obtelinDto.setAddress(address);
    obtelinDto.setLatitude(latitude);
    obtelinDto.setLongitude(longitude);

    // When no activity is in the foreground the call returns quietly, and JavaScript receives no
    // error or callback.
    Activity activity = getCurrentActivity();
    if (activity == null) {
      return;
    }

    ReactApplicationContext context = getReactApplicationContext();

    // The intent is built with the application context but started from an activity, so
    // FLAG_ACTIVITY_NEW_TASK is not required.
    Intent intent = new Intent(context, Obtelin.class);

    // setFlags replaces all flags, so the only flag is no-animation and the screen opens without a
    // transition.
    intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
    // Gson names each JSON key after its Java field. With default settings it leaves out null
    // fields, so a null latitude from JavaScript produces JSON with no latitude key at all.
    intent.putExtra("obtelinDto", new Gson().toJson(obtelinDto));
    activity.startActivity(intent);

  }

  @ReactMethod
  void sendMessage(String message) {

    // The activity must exist and have an application context, otherwise nothing is started.
    if(getCurrentActivity()!= null && getCurrentActivity().getApplicationContext() != null) {

      ReactApplicationContext context = getReactApplicationContext();

      Intent intent = new Intent(context, Obtelin.class);

      intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
      intent.putExtra("startConsult", "yes");
      getCurrentActivity().startActivity(intent);
    }

  }

  /**
   * Field names here become the keys of the JSON in the "obtelinDto" extra, so renaming a field
   * changes that format.
   */
  public class ObtelinDto {

    private String name;
    private String instituteCode;
    private String gender;
    private String language;
    private String age;
    private String mobileNumber;

    /**
     * Starts as an empty string, but navigateToExample always overwrites it with the JavaScript
     * value, which may be null.
     */
    private String address = "";

    public String getAddress() {
      return address;
    }

    public String getFcmToken() {
      return fcmToken;
    }

    public String getName() {
      return name;
    }

    public String getInstituteCode() {
      return instituteCode;
    }

    public String getGender() {
      return gender;
    }

    public String getLanguage() {
      return language;
    }

    public String getMobileNumber() {
      return mobileNumber;
    }

    public Double getLatitude() {
      return latitude;
    }

    public Double getLongitude() {
      return longitude;
    }

    /**
     * Boxed Double so that JavaScript can pass null for an unknown position.
     */
    private Double latitude;
    private Double longitude;
    private String fcmToken;

    public String getAge() {
      return age;
    }

    public void setName(String name) {
      this.name = name;
    }

    public void setInstituteCode(String instituteCode) {
      this.instituteCode = instituteCode;
    }

    public void setGender(String gender) {
      this.gender = gender;
    }

    public void setLanguage(String language) {
      this.language = language;
    }

    public void setMobileNumber(String mobileNumber) {
      this.mobileNumber = mobileNumber;
    }

    public void setAge(String age) {
      this.age = age;
    }

    public void setFcmToken(String fcmToken) {
      this.fcmToken = fcmToken;
    }

    public void setLatitude(Double latitude) {
      this.latitude = latitude;
    }

    public void setLongitude(Double longitude) {
      this.longitude = longitude;
    }

    public void setAddress(String address) {
      this.address = address;
    }

    public String getBasePackageName() {
      return basePackageName;
    }

    public void setBasePackageName(String basePackageName) {
      this.basePackageName = basePackageName;
    }

    private String basePackageName;

    public ObtelinDto() {
    }

  }
}
