package com.obtelin.patientAppAAR.networking;

/**
 * log has an empty body, so every call discards its message.
 */
class LoggerFile {

    public static void log(String message) {
    }
}
