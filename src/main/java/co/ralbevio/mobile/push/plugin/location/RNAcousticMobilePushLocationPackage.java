package co.ralbevio.mobile.push.plugin.location;

import co.ralbevio.mobile.push.RNAcousticMobilePushPackage;

/**
 * React Native package of the push SDK's location plugin, listed by the host app; like the SDK's own
 * package it registers no JavaScript module.
 */
public class RNAcousticMobilePushLocationPackage extends RNAcousticMobilePushPackage {
}
