package co.ralbevio.mobile.push.plugin.inbox;

import co.ralbevio.mobile.push.RNAcousticMobilePushPackage;

/**
 * React Native package of the push SDK's inbox plugin, listed by the host app; like the SDK's own
 * package it registers no JavaScript module.
 */
public class RNAcousticMobilePushInboxPackage extends RNAcousticMobilePushPackage {
}
