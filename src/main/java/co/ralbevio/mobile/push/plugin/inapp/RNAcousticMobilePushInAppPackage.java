package co.ralbevio.mobile.push.plugin.inapp;

import co.ralbevio.mobile.push.RNAcousticMobilePushPackage;

/**
 * React Native package of the push SDK's in-app message plugin, listed by the host app; like the SDK's own
 * package it registers no JavaScript module.
 */
public class RNAcousticMobilePushInAppPackage extends RNAcousticMobilePushPackage {
}
