package com.obtelin.patientAppAAR.networking;

/**
 * The video session the doctor started: filled from the consult status (polling, push or the
 * "Obtelin" broadcast) before the call screen opens, read by MainActivity.
 */
public class OpenTokConfig {

    public static String API_KEY = "";
    public static String SESSION_ID = "";
    public static String TOKEN = "";
}
